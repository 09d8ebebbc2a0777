/*
 * Writes an int and a nullable Float into a Parcel as one object with a header, for its creator to
 * read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An int with an optional float, as IntFloatParcelCreator reads it: fields 2 and 3 in ParcelWriter's
 * tagged layout.
 */
@ParcelClass
public final class IntFloatParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntFloatParcel> CREATOR = new IntFloatParcelCreator();

    @ParcelField
    public final int intValue;
    @ParcelField
    public final Float floatValue;

    @ParcelConstructor
    public IntFloatParcel(int intValue, Float floatValue) {
        this.intValue = intValue;
        this.floatValue = floatValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The start position returned here goes to finishObjectHeader at the end, so everything
        // written between the two calls belongs to this object; the int is written right after its
        // own field header, while the Float goes through writeFloatObject with its field number.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(intValue);
        ParcelWriter.writeFloatObject(dest, 3, floatValue, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}
