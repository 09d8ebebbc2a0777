/*
 * Rebuilds k objects from a Parcel written as tagged fields. The first header gives the end
 * position. Each later field header's low 16 bits pick which of the five constructor arguments it
 * fills, until the end position is reached.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.k;

/**
 * Reads {@link k} instances, which carry a {@link ConnectionResult}, from a parcel.
 */
public final class ConnectionResultParcelCreator implements Parcelable.Creator<k> {
    @Override
    public final k createFromParcel(Parcel parcel) {
        int end = ParcelFieldReader.readHeader(parcel);
        // A field that is absent from the parcel keeps its default here: 0, null, null, false,
        // false.
        int intValue = 0;
        IBinder binder = null;
        ConnectionResult result = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Only the low 16 bits of the header select the field, so header 0x00040001 gives id 1
            // and fills intValue.
            int fieldId = header & '\uffff';
            if (fieldId == 1) {
                intValue = ParcelFieldReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                binder = ParcelFieldReader.readBinder(parcel, header);
            } else if (fieldId == 3) {
                result = ParcelFieldReader.readParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId == 4) {
                firstFlag = ParcelFieldReader.readBoolean(parcel, header);
            } else if (fieldId != 5) {
                ParcelFieldReader.skipField(parcel, header);
            } else {
                secondFlag = ParcelFieldReader.readBoolean(parcel, header);
            }
        }
        ParcelFieldReader.checkEnd(parcel, end);
        return new k(intValue, binder, result, firstFlag, secondFlag);
    }

    @Override
    public final k[] newArray(int size) {
        return new k[size];
    }
}
