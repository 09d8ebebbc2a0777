/*
 * Parcelable creator that rebuilds a CodedMessage from a field-tagged parcel object. Field 1 is
 * the int, field 2 the string, and fields with other ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readObjectHeader(parcel);
        // A missing field keeps 0 or null.
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header are the field id; for example, a header of 0x00080001
            // gives id 1 and is read as the int.
            int i2 = 65535 & readInt;
            if (i2 == 1) {
                i = ParcelUtils.readInt(parcel, readInt);
            } else if (i2 != 2) {
                ParcelUtils.skipField(parcel, readInt);
            } else {
                str = ParcelUtils.readString(parcel, readInt);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new CodedMessage(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CodedMessage[i];
    }
}
