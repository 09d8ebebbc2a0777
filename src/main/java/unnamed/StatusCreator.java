/*
 * A Parcelable creator that reads a header-framed parcel, keeps only field 1 as a Status, skips
 * every other field, and wraps the result in a StatusResult2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtils.readHeaderEnd(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of a header hold the field id. A parcel without field 1 leaves
            // status null, and a repeated field 1 keeps the last value.
            if ((65535 & header) != 1) {
                ParcelUtils.skipField(parcel, header);
            } else {
                status = ParcelUtils.readParcelable(parcel, header, Status.CREATOR);
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new StatusResult2(status);
    }

    public final Object[] newArray(int size) {
        return new StatusResult2[size];
    }
}
