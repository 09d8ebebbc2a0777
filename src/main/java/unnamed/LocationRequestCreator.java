/*
 * Parcelable.Creator that rebuilds a LocationRequest from a parcel of tagged fields. It reads
 * field headers up to the object's end position and assigns each known field id to its local.
 * Fields missing from the parcel keep their defaults before the LocationRequest constructor is
 * called.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object's data ends.
        int end = ParcelUtils.validateObjectHeader(parcel);
        // Defaults for fields absent from the parcel: 3600000 ms is one hour and 600000 ms is ten
        // minutes, and 102 is the priority used when none is written.
        long interval = 3600000L;
        long fastestInterval = 600000L;
        boolean explicitFastestInterval = false;
        long expireAt = Long.MAX_VALUE;
        long maxWaitTime = 0;
        int priority = 102;
        int numUpdates = Integer.MAX_VALUE;
        float smallestDisplacement = 0.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header int are the field id, and the whole header is handed
            // to each ParcelUtils reader.
            switch (0xFFFF & readInt) {
                case 1:
                    priority = ParcelUtils.readInt(parcel, readInt);
                    break;
                case 2:
                    interval = ParcelUtils.readLong(parcel, readInt);
                    break;
                case 3:
                    fastestInterval = ParcelUtils.readLong(parcel, readInt);
                    break;
                case 4:
                    explicitFastestInterval = ParcelUtils.readBoolean(parcel, readInt);
                    break;
                case 5:
                    expireAt = ParcelUtils.readLong(parcel, readInt);
                    break;
                case 6:
                    numUpdates = ParcelUtils.readInt(parcel, readInt);
                    break;
                case 7:
                    smallestDisplacement = ParcelUtils.readFloat(parcel, readInt);
                    break;
                case 8:
                    maxWaitTime = ParcelUtils.readLong(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped, so parcels with extra fields still load.
                    ParcelUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelUtils.ensureAtEnd(parcel, end);
        return new LocationRequest(priority, interval, fastestInterval, explicitFastestInterval, expireAt, numUpdates,
                smallestDisplacement, maxWaitTime);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a LocationRequest array even though the signature only promises Object[].
        return new LocationRequest[i];
    }
}
