/*
 * Parcelable holder for six booleans. Each boolean is written as an int field, numbered 1 to 6,
 * inside one object block, and the static CREATOR serves the unparceling side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@ParcelClass
@PlainMarker
public final class SixFlagsParcel extends AbstractSafeParcelable {

    @ParcelField
    public final boolean flag1;

    /**
     * Parcelable requires this static CREATOR field for unparceling.
     */
    public static final Parcelable.Creator<SixFlagsParcel> CREATOR = new BooleanFlagsCreator();

    @ParcelField
    public final boolean flag2;

    @ParcelField
    public final boolean flag3;

    @ParcelField
    public final boolean flag4;

    @ParcelField
    public final boolean flag5;

    @ParcelField
    public final boolean flag6;

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // Opens the object block and returns the position that finishObjectHeader needs at the
        // end. Every field must be written between those two calls.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        int value1 = flag1 ? 1 : 0;
        // Each field is a header with its id and a size of 4, followed by one int: 1 for true, 0
        // for false. The reading side must expect the same ids in this order.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(value1);
        int value2 = flag2 ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(value2);
        int value3 = flag3 ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(value3);
        int value4 = flag4 ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(value4);
        int value5 = flag5 ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(value5);
        int value6 = flag6 ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(value6);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    @ParcelConstructor
    public SixFlagsParcel(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
    }
}
