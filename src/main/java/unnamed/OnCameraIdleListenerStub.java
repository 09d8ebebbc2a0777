/*
 * Binder stub that receives the map's camera-idle callback and applies it to a SharedMapFragment.
 * Only transaction code 1 is handled; other codes return false, so the call is not consumed. When
 * cameraMoving is false and both positions are set, it reads the new visible region and, if its
 * diagonal span changed, records and commits a bounds action. For code 1 it then refreshes the
 * fragment and clears cameraMoving.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLngBounds;

public abstract class OnCameraIdleListenerStub extends RemoteInterfaceStub implements CameraIdleListener {
    public OnCameraIdleListenerStub() {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener");
    }

    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        if (n != 1) {
            return false;
        }
        // Requires this to be a CameraIdleListenerHolder whose listener is a SharedMapFragment,
        // otherwise the cast throws.
        final SharedMapFragment sharedMapFragment = (SharedMapFragment) ((CameraIdleListenerHolder) this).listener;
        final String logTag = sharedMapFragment.logTag;
        UiLog.debug(logTag, "onCameraIdle", StringBuilderUtils.builderOf("mIsAnimationBounds: ").append(sharedMapFragment.cameraMoving).toString());
        if (!sharedMapFragment.cameraMoving && sharedMapFragment.myPosition != null && sharedMapFragment.otherPosition != null) {
            final GoogleMapWrapper googleMap = sharedMapFragment.googleMap;
            if (googleMap != null) {
                final LatLngBounds currentBounds = sharedMapFragment.currentBounds;
                final CameraIdHolder projection = googleMap.getProjection();
                final VisibleRegionValue visibleRegion;
                try {
                    visibleRegion = ((ProjectionDelegate) projection.value).getProjection();
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
                sharedMapFragment.currentBounds = visibleRegion.bounds;
                if (!sharedMapFragment.currentBounds.equals(currentBounds)) {
                    final LatLngBounds currentBounds2 = sharedMapFragment.currentBounds;
                    // Bounds that differ but whose northeast-to-southwest distances are within
                    // 1.0E-4 add no action; e.g. distances 1200.0 and 1200.00005 differ by 0.00005
                    // and are skipped.
                    if (!(Math.abs(GeoUtils.distanceBetween(currentBounds.northeast, currentBounds.southwest) - GeoUtils.distanceBetween(currentBounds2.northeast, currentBounds2.southwest)) < 1.0E-4f)) {
                        final SharedMapBoundsAction boundsAction = (SharedMapBoundsAction) (sharedMapFragment.inProgressAction = new SharedMapBoundsAction(currentBounds, sharedMapFragment.currentBounds, true));
                        sharedMapFragment.actions.add(boundsAction);
                        // inProgressAction is set only for the duration of the commit and cleared
                        // straight after it.
                        sharedMapFragment.inProgressAction.commitAction(sharedMapFragment.googleMap);
                        sharedMapFragment.inProgressAction = null;
                    }
                }
            }
        }
        sharedMapFragment.refreshState();
        sharedMapFragment.cameraMoving = false;
        // Reports success to the binder caller once the callback work is done.
        parcel2.writeNoException();
        return true;
    }
}
