/*
 * Rebuilds a ResultData from a Parcel. It reads a header that gives the end position, then reads
 * field records up to that point. Unknown field ids are skipped, and ensureAtEnd checks that
 * reading stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        long fieldThree = 0L;
        long fieldTwo = 0L;
        int end = ParcelReader.readHeader(parcel);

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each record header are the field id: 1 is a boolean, and 2 and 3
            // are longs. Absent fields stay false or 0. ResultData receives the value of field 3
            // before the value of field 2.
            switch (65535 & header) {
                case 1:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    fieldTwo = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    fieldThree = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new ResultData(flag, fieldThree, fieldTwo);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultData[size];
    }
}
