/*
 * Rebuilds a VisibleRegion from a parcel. The object header gives the end position of its data,
 * and the loop reads one field header at a time until that position; ids 2 to 5 are the four
 * LatLng corners in constructor order, id 6 is the bounds, and unknown ids are skipped. Fields
 * that are absent stay null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Parcelable creator for {@link VisibleRegion}
 */
public final class VisibleRegionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int startObjectHeader = ParcelUtils.readHeader(parcel);
        LatLng latLng = null;
        LatLng latLng2 = null;
        LatLng latLng3 = null;
        LatLng latLng4 = null;
        LatLngBounds latLngBounds = null;
        while (parcel.dataPosition() < startObjectHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the field header hold the field id; the whole header goes to the
            // reader or skipper.
            switch (65535 & readInt) {
                case 2:
                    latLng = ParcelUtils.readParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 3:
                    latLng2 = ParcelUtils.readParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 4:
                    latLng3 = ParcelUtils.readParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 5:
                    latLng4 = ParcelUtils.readParcelable(parcel, readInt, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = ParcelUtils.readParcelable(parcel, readInt, LatLngBounds.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Closes the object read with the same end position used by the loop.
        ParcelUtils.finishHeader(parcel, startObjectHeader);
        return new VisibleRegion(latLng, latLng2, latLng3, latLng4, latLngBounds);
    }

    @Override
    public final Object[] newArray(int i) {
        return new VisibleRegion[i];
    }
}
