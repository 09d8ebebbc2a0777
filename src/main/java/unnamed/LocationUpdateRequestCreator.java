/*
 * Reads a tagged parcel into a LocationUpdateRequest. The low 16 bits of each header name the
 * field: 1 is the version, 2 the result list, and 3 and 4 the two binders; unknown ids are
 * skipped.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationUpdateRequestCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
     int end = ParcelUtils.validateHeader(parcel);
     // Stays 1 when the parcel has no field 1.
     int version = 1;
     ParcelableResultList parcelableResultList = null;
     IBinder iBinder = null;
     IBinder iBinder2 = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      int fieldId = 0xffff & header;
      if (fieldId == 1) {
        version = ParcelUtils.readIntField(parcel, header);
      } else if (fieldId == 2) {
        parcelableResultList = ParcelUtils.readParcelableField(parcel, header, ParcelableResultList.CREATOR);
      } else if (fieldId == 3) {
        iBinder = ParcelUtils.readBinderField(parcel, header);
      } else if (fieldId != 4) {
        ParcelUtils.skipField(parcel, header);
      } else {
        iBinder2 = ParcelUtils.readBinderField(parcel, header);
      }
    }
    // Runs after the loop, so the parcel is checked against the end position the header gave.
    ParcelUtils.ensureAtEnd(parcel, end);
    return new LocationUpdateRequest(version, parcelableResultList, iBinder, iBinder2);
  }

  @Override
  public final Object[] newArray(int size) {
    return new LocationUpdateRequest[size];
  }
}
