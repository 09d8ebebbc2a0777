/*
 * Rebuilds a ContentParcel from a Parcel that holds a header followed by tagged fields. The header
 * gives the end position, and each field header picks which of four fields it fills. Unknown field
 * ids are skipped, so extra fields do not break reading. The end position is then checked before
 * the object is built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ContentParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelUtils.readHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0 for the long, null for the rest.
        long j = 0;
        DataBundle dataBundle = null;
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of each field header select the field id.
            switch (65535 & readInt) {
                case 2:
                    str = ParcelUtils.readString(parcel, readInt);
                    break;
                case 3:
                    dataBundle = (DataBundle) ParcelUtils.readParcelable(parcel, readInt, DataBundle.CREATOR);
                    break;
                case 4:
                    str2 = ParcelUtils.readString(parcel, readInt);
                    break;
                case 5:
                    j = ParcelUtils.readLong(parcel, readInt);
                    break;
                default:
                    ParcelUtils.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelUtils.validateEnd(parcel, validateObjectHeader);
        return new ContentParcel(str, dataBundle, str2, j);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ContentParcel[size];
    }
}
