package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * One action of a shared map session (a marker, a drawing, the map bounds or an undo), drawn on the
 * map and sent to the peer. {@link #mine} tells my own actions from the peer's.
 */
public abstract class BaseSharedAction implements Parcelable {

    /**
     * True for an action of this side, false for one received from the peer.
     */
    public boolean mine;

    public BaseSharedAction(boolean mine) {
        this.mine = mine;
    }

    /**
     * Reads what the subclasses' writeToParcel writes first.
     */
    public BaseSharedAction(Parcel in) {
        this.mine = CompatUtils.readBoolean(in);
    }

    /**
     * Shows the action on the map; an action with nothing to show leaves the map as it is.
     */
    public void draw(GoogleMapWrapper map) {
    }

    /**
     * Sends the finished action to the peer.
     */
    public abstract void commitAction(GoogleMapWrapper map);

    /**
     * Drops an action that is not sent; an action with nothing on the map has nothing to drop.
     */
    public void discardAction(GoogleMapWrapper map) {
    }

    /**
     * Moves the action in progress to the given point.
     */
    public abstract void updatePoint(GoogleMapWrapper map, LatLng point);

    /**
     * Whether the action can be taken back from the map.
     */
    public abstract boolean canUndo(GoogleMapWrapper map);

    /**
     * Whether the action counts among the undoable ones.
     */
    public abstract boolean isMergeable();
}
