/*
 * Rebuilds a GoogleMapOptions object from a parcel written as a sequence of tagged fields.
 * createFromParcel reads the object header to learn where the object ends, then reads one field
 * header at a time, dispatches on its field id and keeps the value in a local, and finally passes
 * every local to the GoogleMapOptions constructor. newArray only allocates an empty array for the
 * Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class GoogleMapOptionsCreator implements Parcelable.Creator<GoogleMapOptions> {
    @Override
    public final GoogleMapOptions createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's data stops; the loop below reads fields
        // only while the position is before it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        CameraPosition cameraPosition = null;
        LatLngBounds latLngBounds = null;
        Float minZoom = null;
        Float maxZoom = null;
        // Fields that never appear in the parcel keep these starting values: -1 for each byte
        // flag, 0 for mapType and null for the object and Float fields.
        byte zOrderOnTop = (byte) -1;
        byte useViewLifecycleInFragment = (byte) -1;
        byte zoomControlsEnabled = (byte) -1;
        byte compassEnabled = (byte) -1;
        byte scrollGesturesEnabled = (byte) -1;
        byte zoomGesturesEnabled = (byte) -1;
        byte tiltGesturesEnabled = (byte) -1;
        byte rotateGesturesEnabled = (byte) -1;
        byte liteMode = (byte) -1;
        byte mapToolbarEnabled = (byte) -1;
        byte ambientEnabled = (byte) -1;
        int mapType = 0;
        byte scrollGesturesEnabledDuringRotateOrZoom = (byte) -1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header, so a header of 0x00040005 selects
            // case 5 and reads a CameraPosition; the upper bits do not affect which case runs.
            switch (0xffff & header) {
                case 2:
                    zOrderOnTop = SafeParcelReader.readByte(parcel, header);
                    break;
                case 3:
                    useViewLifecycleInFragment = SafeParcelReader.readByte(parcel, header);
                    break;
                case 4:
                    mapType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    cameraPosition = SafeParcelReader.createParcelable(parcel, header, CameraPosition.CREATOR);
                    break;
                case 6:
                    zoomControlsEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    compassEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    scrollGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    zoomGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    tiltGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    rotateGesturesEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 12:
                    liteMode = SafeParcelReader.readByte(parcel, header);
                    break;
                case 14:
                    mapToolbarEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 15:
                    ambientEnabled = SafeParcelReader.readByte(parcel, header);
                    break;
                case 16:
                    minZoom = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 17:
                    maxZoom = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 18:
                    latLngBounds = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                case 19:
                    scrollGesturesEnabledDuringRotateOrZoom = SafeParcelReader.readByte(parcel, header);
                    break;
                // Ids with no case here, such as 1 and 13, are passed to skipUnknownField instead
                // of being stored.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at end before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow the constructor's positional order, which differs from field id order:
        // mapType (id 4) is third and latLngBounds (id 18) comes after maxZoom.
        GoogleMapOptions googleMapOptions = new GoogleMapOptions(zOrderOnTop, useViewLifecycleInFragment, mapType,
                cameraPosition, zoomControlsEnabled, compassEnabled, scrollGesturesEnabled, zoomGesturesEnabled,
                tiltGesturesEnabled, rotateGesturesEnabled, liteMode, mapToolbarEnabled, ambientEnabled, minZoom,
                maxZoom, latLngBounds, scrollGesturesEnabledDuringRotateOrZoom);
        return googleMapOptions;
    }

    @Override
    public final GoogleMapOptions[] newArray(int i) {
        return new GoogleMapOptions[i];
    }
}
