/*
 * Parcelable creator that rebuilds an iw2 from a parcel by reading tagged fields up to the end
 * offset that ic4.t returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class i16 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = ic4.t(parcel);
        Status status = null;
        jw2 result = null;

        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();

            // The low 16 bits of each header are the field id: 1 is the Status and 2 the jw2
            // result. Any other id goes to ic4.s before the loop goes on. Fields that are absent
            // stay null.
            switch (0xFFFF & header) {
                case 1:
                    status = (Status) ic4.e(parcel, header, Status.CREATOR);
                    continue;

                case 2:
                    result = ic4.e(parcel, header, jw2.CREATOR);
                    continue;
            }

            ic4.s(parcel, header);
        }
        ic4.j(parcel, end);
        return new iw2(status, result);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new iw2[n];
    }
}
