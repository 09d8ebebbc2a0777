/*
 * Wraps a single string so it can be sent through a Parcel; the string is the only field written
 * and read, so a null value also survives the round trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableText implements Parcelable {

    public String text;

    public ParcelableText(String text) {
        this.text = text;
    }

    // Parcelable APIs

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    public static final Creator<ParcelableText> CREATOR = new Creator<ParcelableText>() {
        @Override
        public ParcelableText createFromParcel(Parcel source) {
            return new ParcelableText(source);
        }

        @Override
        public ParcelableText[] newArray(int size) {
            return new ParcelableText[size];
        }
    };

    /**
     * Must read exactly what writeToParcel writes, which is one string.
     */
    public ParcelableText(Parcel in) {
        this.text = in.readString();
    }
}
