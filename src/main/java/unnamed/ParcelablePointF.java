/*
 * A float x,y point that can be written to a Parcel. writeToParcel and the private Parcel
 * constructor must keep the same order, x then y, or values would be swapped on reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelablePointF implements Parcelable {
    /**
     * Parcelable requires this static creator for unparceling; it rebuilds each point through the
     * private Parcel constructor.
     */
    public static final Creator<ParcelablePointF> CREATOR = new Creator<ParcelablePointF>() {
        @Override
        public ParcelablePointF createFromParcel(Parcel parcel) {
            return new ParcelablePointF(parcel);
        }

        @Override
        public ParcelablePointF[] newArray(int size) {
            return new ParcelablePointF[size];
        }
    };
    public float x;
    public float y;

    /**
     * Both coordinates start at 0.
     */
    public ParcelablePointF() {
    }

    public ParcelablePointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints four decimals in the default locale; for example, x=1.5 and y=2 give (1.5000,
        // 2.0000).
        return String.format("(%.4f, %.4f)", new Object[]{Float.valueOf(this.x), Float.valueOf(this.y)});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
    }

    private ParcelablePointF(Parcel parcel) {
        this.x = parcel.readFloat();
        this.y = parcel.readFloat();
    }
}
