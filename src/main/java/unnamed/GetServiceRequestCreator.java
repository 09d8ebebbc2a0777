/*
 * Rebuilds a Play services GetServiceRequest from a parcel holding a header-prefixed sequence of
 * tagged fields. Each field header is read, its low 16 bits select the ParcelUtils reader, and the
 * collected values go to the request constructor. Fields missing from the parcel keep their
 * defaults of 0, false or null, and any id without a case is skipped, so extra fields do not stop
 * the read.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateHeader reads the object header and returns the position where this object's data
        // ends; the loop stops there.
        int end = ParcelUtils.validateHeader(parcel);
        String str = null;
        IBinder iBinder = null;
        Scope[] scopeArr = null;
        Bundle bundle = null;
        Account account = null;
        NamedVersion[] namedVersionArr = null;
        NamedVersion[] namedVersionArr2 = null;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        boolean z = false;
        int i4 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Each reader receives the whole header so it can find the field's length; only the id
            // is used for dispatch.
            switch (0xFFFF & header) {
                case 1:
                    i = ParcelUtils.readInt(parcel, header);
                    continue;
                case 2:
                    i2 = ParcelUtils.readInt(parcel, header);
                    continue;
                case 3:
                    i3 = ParcelUtils.readInt(parcel, header);
                    continue;
                case 4:
                    str = ParcelUtils.readString(parcel, header);
                    continue;
                case 5:
                    iBinder = ParcelUtils.readBinder(parcel, header);
                    continue;
                case 6:
                    scopeArr = ParcelUtils.readTypedArray(parcel, header, Scope.CREATOR);
                    continue;
                case 7:
                    bundle = ParcelUtils.readBundle(parcel, header);
                    continue;
                case 8:
                    account = ParcelUtils.readParcelable(parcel, header, Account.CREATOR);
                    continue;
                case 10:
                    namedVersionArr = ParcelUtils.readTypedArray(parcel, header, NamedVersion.CREATOR);
                    continue;
                case 11:
                    namedVersionArr2 = ParcelUtils.readTypedArray(parcel, header, NamedVersion.CREATOR);
                    continue;
                case 12:
                    z = ParcelUtils.readBoolean(parcel, header);
                    continue;
                case 13:
                    i4 = ParcelUtils.readInt(parcel, header);
                    continue;
                // Any other id, including 9, which has no case, is skipped without being read.
                default:
                    ParcelUtils.skipField(parcel, header);
                    continue;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        // Argument order follows field ids 1 to 8, then 10 to 13; for example, the string from
        // field 4 is the fourth argument.
        return new com.google.android.gms.common.internal.GetServiceRequest(i, i2, i3, str, iBinder, scopeArr, bundle, account, namedVersionArr, namedVersionArr2, z, i4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new com.google.android.gms.common.internal.GetServiceRequest[i];
    }
}
