/*
 * Rebuilds a Maps CameraPosition from a SafeParcel-encoded Parcel. The object header gives the
 * offset where the object ends, and the loop reads field headers up to that offset, filling
 * target, zoom, tilt and bearing by field id and skipping ids it does not know.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraPositionCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    float zoom = 0.0f;
    LatLng latLng = null;
    float tilt = 0.0f;
    float bearing = 0.0f;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // The low 16 bits of each field header hold the field id: 2 is the LatLng target, and 3, 4
      // and 5 are zoom, tilt and bearing. A field that never appears keeps its null or 0.0f start
      // value.
      switch (65535 & readInt) {
        case 2:
          latLng = SafeParcelReader.createParcelable(parcel, readInt, LatLng.CREATOR);
          continue;
        case 3:
          zoom = SafeParcelReader.readFloat(parcel, readInt);
          continue;
        case 4:
          tilt = SafeParcelReader.readFloat(parcel, readInt);
          continue;
        case 5:
          bearing = SafeParcelReader.readFloat(parcel, readInt);
          continue;
        default:
          SafeParcelReader.skipUnknownField(parcel, readInt);
          continue;
      }
    }
    // Fails if reading did not stop exactly at the end offset taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new CameraPosition(latLng, zoom, tilt, bearing);
  }

  @Override
  public final Object[] newArray(int i) {
    return new CameraPosition[i];
  }
}
