package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

/**
 * Shared Map action that holds the map bounds between the start of the action and its end
 */
public class SharedMapBoundsAction extends BaseSharedAction {

    /**
     * The start bounds used for the draw action
     */
    public LatLngBounds startBounds;

    /**
     * The end bounds used when action is done
     */
    public LatLngBounds endBounds;

    /**
     * Create a map bounds action
     *
     * @param startBounds The start bounds used for the draw action
     * @param endBounds   The end bounds used when action is done
     * @param applied     The applied flag passed to the base action
     */
    public SharedMapBoundsAction(LatLngBounds startBounds, LatLngBounds endBounds, boolean applied) {
        super(applied);
        this.startBounds = startBounds;
        this.endBounds = endBounds;
    }

    /**
     * This action only records bounds, so it never starts or accepts a drag.
     */
    @Override
    public boolean isMergeable() {
        return false;
    }

    @Override
    public void commitAction(GoogleMapWrapper googleMap) {
        // The action is converted and sent on each commit. The manager instance must be
        // SharedSketchAndMapManagerImpl for the cast to succeed.
        EnrichedCallingSharedModuleAction nativeAction = MapActionFactory.toSharedModuleAction(this);

        UiLog.debug("SharedMapAction", "commitAction", "Committing drag -> " + nativeAction);
        ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).sendSharedMapAction(nativeAction);
    }

    @Override
    public boolean canUndo(GoogleMapWrapper googleMap) {
        return false;
    }

    @Override
    public void updatePoint(GoogleMapWrapper googleMapWrapper, LatLng padicsPosition) {
        // A null map or position leaves endBounds unchanged.
        if (googleMapWrapper == null || padicsPosition == null) {
            UiLog.debug("SharedMapAction", "updateAction", "Can't add a drag action");
            return;
        }

        CameraIdHolder projection = googleMapWrapper.getProjection();
        VisibleRegionValue visibleRegion;
        try {
            // The delegate must be a ProjectionDelegate. A RemoteException is rethrown
            // unchecked as RemoteRuntimeException.
            visibleRegion = ((ProjectionDelegate) projection.value).getProjection();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
        // Only endBounds follows the drag; startBounds keeps the value given at construction.
        endBounds = visibleRegion.bounds;
    }

    @Override
    public void discardAction(GoogleMapWrapper googleMap) {
        // Nothing to do in this case.
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor: super(in), followed by the two bounds
        // reads.
        CompatUtils.writeBoolean(out, mine);
        out.writeParcelable(startBounds, flags);
        out.writeParcelable(endBounds, flags);
    }

    /**
     * this field is needed for Android to be able to create new objects, individually or as arrays.
     */
    public static final Parcelable.Creator<SharedMapBoundsAction> CREATOR = new Parcelable.Creator<SharedMapBoundsAction>() {

        @Override
        public SharedMapBoundsAction createFromParcel(Parcel in) {
            return new SharedMapBoundsAction(in);
        }

        @Override
        public SharedMapBoundsAction[] newArray(int size) {
            return new SharedMapBoundsAction[size];
        }
    };

    /**
     * Create the {@link SharedMapBoundsAction} from {@link Parcel}
     *
     * @param in The {@link Parcel} to be used in the deserialization
     */
    public SharedMapBoundsAction(Parcel in) {
        super(in);
        // The LatLngBounds class loader is needed to recreate the bounds. A null written here
        // reads back as null.
        startBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
        endBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
