package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ParcelableHolder as its writeToParcel wrote it: the code as field 1 and the account info
 * as field 2, in any order, until the object's end. Absent fields keep 0 or null.
 */
public final class ParcelableHolderCreator implements Parcelable.Creator<ParcelableHolder> {

    @Override
    public ParcelableHolder createFromParcel(Parcel parcel) {
        int end = ParcelUtils.validateObjectHeader(parcel);
        int code = 0;
        AccountInfo payload = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (0xffff & header) {
                case 1:
                    code = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    payload = ParcelUtils.createParcelable(parcel, header, AccountInfo.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new ParcelableHolder(code, payload);
    }

    @Override
    public ParcelableHolder[] newArray(int size) {
        return new ParcelableHolder[size];
    }
}
