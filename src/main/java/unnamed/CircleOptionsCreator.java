/*
 * Rebuilds a PolylineData from a Parcel in the tagged field layout that ParcelUtils reads.
 * createFromParcel first reads the object header, which gives the position where this object ends.
 * It then loops over fields, each starting with an int header whose low 16 bits identify the
 * field. Known ids 2 to 12 fill local variables; any other id is skipped rather than rejected.
 * Fields missing from the parcel keep the defaults set before the loop: null, 0 or false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class CircleOptionsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // The returned value is used as the end bound of this object's data; the loop below stops
        // once the read position reaches it.
        int start = ParcelUtils.validateObjectHeader(parcel);

        ArrayList<LatLng> points = null;
        LineCap startCap = null;
        LineCap endCap = null;
        ArrayList<LinePatternItem> pattern = null;
        float width = 0f;
        int color = 0;
        float zIndex = 0f;
        boolean visible = false;
        boolean geodesic = false;
        boolean clickable = false;
        int jointType = 0;

        while (parcel.dataPosition() < start) {
            int cur = parcel.readInt();
            // Only the low 16 bits pick the field. For example, a header of 0x00040003 masks to 3
            // and is read as the width.
            switch (0xFFFF & cur) {
                case 2:
                    points = ParcelUtils.readTypedList(parcel, cur, LatLng.CREATOR);
                    break;
                case 3:
                    width = ParcelUtils.readFloat(parcel, cur);
                    break;
                case 4:
                    color = ParcelUtils.readInt(parcel, cur);
                    break;
                case 5:
                    zIndex = ParcelUtils.readFloat(parcel, cur);
                    break;
                case 6:
                    visible = ParcelUtils.readBoolean(parcel, cur);
                    break;
                case 7:
                    geodesic = ParcelUtils.readBoolean(parcel, cur);
                    break;
                case 8:
                    clickable = ParcelUtils.readBoolean(parcel, cur);
                    break;
                case 9:
                    startCap = ParcelUtils.readParcelable(parcel, cur, LineCap.CREATOR);
                    break;
                case 10:
                    endCap = ParcelUtils.readParcelable(parcel, cur, LineCap.CREATOR);
                    break;
                case 11:
                    jointType = ParcelUtils.readInt(parcel, cur);
                    break;
                case 12:
                    pattern = ParcelUtils.readTypedList(parcel, cur, LinePatternItem.CREATOR);
                    break;
                default:
                    ParcelUtils.skipUnknownField(parcel, cur);
                    break;
            }
        }
        // Called with the same end position once every field has been read.
        ParcelUtils.finishObjectHeader(parcel, start);
        // The constructor's argument order is not the field-id order: the caps come after
        // clickable, and jointType and pattern come last.
        return new PolylineData(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern);
    }

    @Override
    public Object[] newArray(int size) {
        return new PolylineData[size];
    }
}
