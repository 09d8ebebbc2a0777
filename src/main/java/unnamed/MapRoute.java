/*
 * Holds a map route (travel mode, waypoints, id, bounds, flags, origin and destination markers)
 * and moves it through a Parcel. writeToParcel and the Parcel constructor must handle fields in
 * the same order: routeId, waypoints, encoded travel mode, bounds, flags, origin, destination.
 * Changing one side alone misreads every later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapRoute implements Parcelable {
    public static final Parcelable.Creator<MapRoute> CREATOR = new Parcelable.Creator<MapRoute>() {
        @Override // android.os.Parcelable.Creator
        public MapRoute createFromParcel(Parcel in) {
            return new MapRoute(in);
        }

        @Override // android.os.Parcelable.Creator
        public MapRoute[] newArray(int size) {
            return new MapRoute[size];
        }
    };
    public LatLngBounds bounds;
    public SharedMapMarker destination;
    public int flags;
    public SharedMapMarker origin;
    public int routeId;
    public int travelMode;
    public List<BaseSharedAction> waypoints;

    public MapRoute(int travelMode, List<BaseSharedAction> waypoints, int routeId, LatLngBounds bounds, int flags, SharedMapMarker origin, SharedMapMarker destination) {
        this.travelMode = travelMode;
        this.waypoints = waypoints;
        this.routeId = routeId;
        this.bounds = bounds;
        this.flags = flags;
        this.origin = origin;
        this.destination = destination;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.routeId);
        // The waypoint list is copied into an array because writeParcelableArray takes an array,
        // not a list.
        dest.writeParcelableArray((BaseSharedAction[]) this.waypoints.toArray(new BaseSharedAction[this.waypoints.size()]), flags);
        // The travel mode is written after passing through EnumValues.previousOrdinal; the Parcel
        // constructor maps the stored int back.
        dest.writeInt(EnumValues.previousOrdinal(this.travelMode));
        dest.writeParcelable(this.bounds, flags);
        dest.writeInt(this.flags);
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.destination, flags);
    }

    public MapRoute(Parcel in) {
        this.routeId = in.readInt();
        Parcelable[] readParcelableArray = in.readParcelableArray(BaseSharedAction.class.getClassLoader());
        // The read array is copied into a BaseSharedAction[] and wrapped in a
        // CopyOnWriteArrayList, so the restored waypoints form a mutable list.
        this.waypoints = new CopyOnWriteArrayList(Arrays.copyOf(readParcelableArray, readParcelableArray.length, BaseSharedAction[].class));
        // Decoding: a stored 0 gives travel mode 1, a stored 1 gives 2, and any other value leaves
        // 0; for example, reading 1 sets travelMode to 2.
        this.travelMode = 0;
        int readInt = in.readInt();
        if (readInt != 0) {
            if (readInt == 1) {
                this.travelMode = 2;
            }
        } else {
            this.travelMode = 1;
        }
        this.bounds = (LatLngBounds) in.readParcelable(LatLngBounds.class.getClassLoader());
        this.flags = in.readInt();
        this.origin = (SharedMapMarker) in.readParcelable(SharedMapMarker.class.getClassLoader());
        this.destination = (SharedMapMarker) in.readParcelable(SharedMapMarker.class.getClassLoader());
    }
}
