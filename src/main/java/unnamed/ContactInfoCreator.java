/*
 * Parcelable creator that rebuilds a ContactInfo from a parcel holding a header-bounded run of
 * tagged fields. Field ids 1 to 4 fill the name, the binder and two flags, and unknown ids are
 * skipped. A field that is absent keeps its default of null or false.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPosition = ParcelUtils.readHeader(parcel);
        String strName = null;
        IBinder b = null;
        boolean booleanValue1 = false;
        boolean booleanValue2 = false;
        while (parcel.dataPosition() < headerPosition) {
            int paramInt = parcel.readInt();
            // The low 16 bits of the field header give the field id. The full header int is still
            // passed to each reader.
            int paramInt2 = 65535 & paramInt;
            switch (paramInt2) {
                case 1:
                    strName = ParcelUtils.readString(parcel, paramInt);
                    break;
                case 2:
                    b = ParcelUtils.readBinder(parcel, paramInt);
                    break;
                case 3:
                    booleanValue1 = ParcelUtils.readBoolean(parcel, paramInt);
                    break;
                case 4:
                    booleanValue2 = ParcelUtils.readBoolean(parcel, paramInt);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, paramInt);
                    break;
            }
        }
        ParcelUtils.finishHeader(parcel, headerPosition);
        return new ContactInfo(strName, b, booleanValue1, booleanValue2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ContactInfo[size];
    }
}
