/*
 * Defines a shared-map action that does nothing locally and only forwards itself when committed.
 * Commit turns this action into a shared-module action and sends it through the shared
 * sketch-and-map controller. Discard and point updates are empty, and undo and merge are always
 * refused. Parcel support rebuilds instances through the base class from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

public class SharedMapAction extends BaseSharedAction {
    public static final Parcelable.Creator<SharedMapAction> CREATOR = new Parcelable.Creator() {
        @Override
        public SharedMapAction createFromParcel(Parcel parcel) {
            // Rebuilds the action through the parcel constructor.
            return new SharedMapAction(parcel);
        }

        @Override
        public SharedMapAction[] newArray(int size) {
            return new SharedMapAction[size];
        }
    };

    public SharedMapAction(boolean sendActions) {
        // The flag is stored by the base class.
        super(sendActions);
    }

    @Override
    public void commitAction(GoogleMapWrapper map) {
        // The map argument is not used; the action is sent through the manager's singleton, which
        // is cast to the controller type.
        UiLog.debug("SharedMapAction", "commitAction", "Committing undo");
        ((SharedSketchAndMapController) SharedSketchAndMapManager.getInstance()).sendSharedMapAction(MapActionFactory.toSharedModuleAction(this));
    }

    @Override
    public void discardAction(GoogleMapWrapper map) {
    }

    @Override
    public void updatePoint(GoogleMapWrapper map, LatLng location) {
    }

    @Override
    public boolean canUndo(GoogleMapWrapper map) {
        // Returning false here and in isMergeable keeps this action out of undo and merging.
        return false;
    }

    @Override
    public boolean isMergeable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SharedMapAction(Parcel in) {
        // State is read by the base class alone.
        super(in);
    }

    /**
     * This override writes nothing to the parcel, so the base class's own fields are not written
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
