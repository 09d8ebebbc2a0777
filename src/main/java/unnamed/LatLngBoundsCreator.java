/*
 * Rebuilds a LatLngBounds from a parcel whose fields each start with an int header. readHeader
 * gives the end position, the loop reads fields until that position is reached, and ensureAtEnd
 * checks that the parcel stopped there.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngBoundsCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelUtils.readHeader(parcel);
      LatLng southwest = null;
      LatLng northeast = null;
      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of a header are the field id: 2 fills southwest, 3 fills northeast, and
         // any other id is skipped; a field that never appears stays null.
         switch(65535 & header) {
            case 2:
               southwest = ParcelUtils.readParcelable(parcel, header, LatLng.CREATOR);
               continue;
            case 3:
               northeast = ParcelUtils.readParcelable(parcel, header, LatLng.CREATOR);
               continue;
            default:
               ParcelUtils.skipField(parcel, header);
         }
      }

      ParcelUtils.ensureAtEnd(parcel, end);
      return new LatLngBounds(southwest, northeast);
   }

   @Override
   public final Object[] newArray(int size) {
      return new LatLngBounds[size];
   }
}
