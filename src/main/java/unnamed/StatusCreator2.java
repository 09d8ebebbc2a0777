/*
 * Rebuilds a Status from a header-framed parcel. It first reads the object's end position, then
 * loops over fields, using the low 16 bits of each header as the field id. Those ids fill the
 * status code (1), message (2), pending intent (3) and version code (1000). Unknown ids are
 * skipped rather than failing, fields may arrive in any order, a repeated id keeps its last value,
 * and absent fields stay 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * 创建Status
 */
public final class StatusCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int end = ParcelUtils.validateObjectHeader(parcel);
        int statusCode = 0;
        String statusMessage = null;
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    statusCode = ParcelUtils.readInt(parcel, header);
                    break;
                case 2:
                    statusMessage = ParcelUtils.createString(parcel, header);
                    break;
                case 3:
                    pendingIntent = ParcelUtils.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelUtils.readInt(parcel, header);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks the position against the end taken from the object header before the Status is
        // built.
        ParcelUtils.ensureAtEnd(parcel, end);
        return new Status(versionCode, statusCode, statusMessage, pendingIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as Status[] so that callers can cast the result to that array type.
        return new Status[size];
    }
}
