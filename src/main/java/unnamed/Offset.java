/*
 * Parcelable holder of three float offsets. writeToParcel writes X, Y and Z in that order, and the
 * private Parcel constructor used by CREATOR reads them back in the same order, so the two must
 * change together. The public one-argument constructor sets only X and leaves Y and Z at 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Offset implements Parcelable {

    public float offsetX;
    public float offsetY;
    public float offsetZ;

    public Offset(float offsetX){
        this.offsetX = offsetX;
    }

    public static final Creator<Offset> CREATOR =
        new Creator<Offset>() {
            @Override
            public Offset createFromParcel(Parcel source) {
                return new Offset(source);
            }

            @Override
            public Offset[] newArray(int size) {
                return new Offset[size];
            }
        };

    private Offset(Parcel in) {
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        offsetZ = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(offsetZ);
    }

    public Offset(@NonNull Offset offset) {
        this.offsetX = offset.offsetX;
        this.offsetY = offset.offsetY;
        this.offsetZ = offset.offsetZ;
    }
}
