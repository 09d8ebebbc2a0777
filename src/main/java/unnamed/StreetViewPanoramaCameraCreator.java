/*
 * Rebuilds a Maps StreetViewPanoramaCamera from a safe-parcel by reading field headers until the
 * end position. Field 2 is zoom, 3 is tilt and 4 is bearing; other fields are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaCameraCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Each of the three floats stays 0.0 when its field is absent.
      float zoom = 0.0F;
      float tilt = 0.0F;
      float bearing = 0.0F;

      while(parcel.dataPosition() < end) {
          int header = parcel.readInt();
        // the low 16 bits of the header hold the field id
        switch(header & 0xffff) {
          case 2:
            zoom = SafeParcelReader.readFloat(parcel, header);
            break;
          case 3:
            tilt = SafeParcelReader.readFloat(parcel, header);
            break;
          case 4:
            bearing = SafeParcelReader.readFloat(parcel, header);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
        }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Arguments go in zoom, tilt, bearing order, matching field ids 2, 3 and 4.
      return new StreetViewPanoramaCamera(zoom, tilt, bearing);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StreetViewPanoramaCamera[size];
  }
}
