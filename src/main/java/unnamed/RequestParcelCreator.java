/*
 * Parcelable creator that rebuilds a LocationRecord from a tagged-field parcel. It reads a header
 * giving the end position, then reads fields until that position, dispatching on the low 16 bits
 * of each field header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class RequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int length = ParcelUtils.readHeader(in);
        int status = 1;
        int result = 1;
        long id2 = -1;
        long id1 = -1;
        while (in.dataPosition() < length) {
            int field = in.readInt();
            // Example: a field header of 0x00080003 gives id 3.
            int id = 65535 & field;
            // Ids 1 to 4 fill status, result, id1 and id2; unknown ids are skipped. Fields that
            // never appear keep the defaults 1, 1, -1 and -1.
            if (id != 1) {
                if (id != 2) {
                    if (id != 3) {
                        if (id != 4) {
                            ParcelUtils.skipField(in, field);
                        } else {
                            id2 = ParcelUtils.readLongField(in, field);
                        }
                    } else {
                        id1 = ParcelUtils.readLongField(in, field);
                    }
                } else {
                    result = ParcelUtils.readIntField(in, field);
                }
            } else {
                status = ParcelUtils.readIntField(in, field);
            }
        }
        ParcelUtils.finishObject(in, length);
        return new LocationRecord(status, result, id1, id2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRecord[size];
    }
}
