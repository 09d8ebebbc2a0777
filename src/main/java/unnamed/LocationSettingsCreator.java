/*
 * Rebuilds a LocationSettingsRequest from a tagged-field parcel: it reads fields up to the end of
 * the object, keeps each known one in a local, and hands them to the constructor once the loop and
 * the end check are done.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class LocationSettingsCreator implements Parcelable.Creator<LocationSettingsRequest> {
    @Override
    public final LocationSettingsRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelableStrings parcelableStrings = null;
        // Absent fields default to false for the two flags and to null for the request list and
        // the ParcelableStrings.
        boolean alwaysShow = false;
        ArrayList arrayList = null;
        boolean needBle = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Field ids 1, 2, 3 and 5 are read; 4 and any other id fall to the default branch and
            // are skipped.
            switch (0xffff & header) {
                case 1:
                    arrayList = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                    break;
                case 2:
                    alwaysShow = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    needBle = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    parcelableStrings = SafeParcelReader.createParcelable(parcel, header, ParcelableStrings.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        LocationSettingsRequest request = new LocationSettingsRequest(arrayList, alwaysShow, needBle, parcelableStrings);
        return request;
    }

    @Override
    public final LocationSettingsRequest[] newArray(int i) {
        return new LocationSettingsRequest[i];
    }
}
