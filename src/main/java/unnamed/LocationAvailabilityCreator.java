/*
 * Rebuilds a LocationAvailability from a Parcel laid out as a header-delimited object of tagged
 * fields. Each field header carries its id in the low 16 bits. Ids 1 to 5 are read into locals and
 * any other id is skipped, so unknown fields are tolerated. Fields that never appear keep their
 * defaults.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Parcels.validateObjectHeader(parcel);
        long timeMillis = 0L;
        int value2 = 1;
        int value1 = 1;
        LocationRecord[] recordArr = null;
        // Defaults are 1000 for field 4, 1 for fields 1 and 2, 0 for field 3 and null for field 5.
        int i = 1000;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Masking keeps the low 16 bits, so a header of 0x00080003 gives field id 3. The full
            // header is still passed to the read helpers.
            int fieldId = 65535 & readInt;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                Parcels.skipUnknownField(parcel, readInt);
                            } else {
                                recordArr = Parcels.createTypedArray(parcel, readInt, LocationRecord.CREATOR);
                            }
                        } else {
                            i = Parcels.readInt(parcel, readInt);
                        }
                    } else {
                        timeMillis = Parcels.readLong(parcel, readInt);
                    }
                } else {
                    value2 = Parcels.readInt(parcel, readInt);
                }
            } else {
                value1 = Parcels.readInt(parcel, readInt);
            }
        }
        // Checks that reading stopped exactly at the object end recorded by the header.
        Parcels.ensureAtEnd(parcel, end);
        // Field 4 goes first in the constructor, ahead of fields 1, 2, 3 and 5.
        return new LocationAvailability(i, value1, value2, timeMillis, recordArr);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationAvailability[i];
    }
}
