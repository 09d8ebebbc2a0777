/*
 * Remote-style map interface, extending IInterface, that drives a map. It adds overlays, markers
 * and polylines, moves or animates the camera, sets display options such as padding, map type,
 * traffic and indoor mode, and registers click, camera and info-window listeners. Every call
 * declares RemoteException, so callers must handle a failed call.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public interface MapDelegate extends IInterface {
    TileOverlayHandle addTileOverlay(TileOverlaySpec spec) throws RemoteException;

    /**
     * Camera updates arrive as WrappedObject values, as they do for moveCamera.
     */
    void animateCamera(WrappedObject update) throws RemoteException;

    /**
     * Like animateCamera, but also takes a duration and a CameraAnimationCallback.
     */
    void animateCameraWithDurationAndCallback(WrappedObject update, int duration, CameraAnimationCallback callback) throws RemoteException;

    MarkerHandle addMarker(MarkerSpec spec) throws RemoteException;

    /** Adds a polyline (a shared map drawing's stroke); the result moves or removes it. */
    Polyline addPolyline(PolylineOptions options) throws RemoteException;

    void clear() throws RemoteException;

    CameraPosition getCameraPosition() throws RemoteException;

    /**
     * Returns a BooleanFlagService rather than a settings object.
     */
    BooleanFlagService getUiSettings() throws RemoteException;

    ProjectionDelegate getProjection() throws RemoteException;

    void moveCamera(WrappedObject update) throws RemoteException;

    void stopAnimation() throws RemoteException;

    void setOnCameraChangeListener(CameraChangeListener listener) throws RemoteException;

    void setOnMapClickListener(MapClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(MapLongClickListener listener) throws RemoteException;

    /**
     * Padding is given in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    /**
     * Unlike the other setters, this one reports a boolean result.
     */
    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    void setMapType(int type) throws RemoteException;

    void setOnInfoWindowClickListener(InfoWindowClickListener listener) throws RemoteException;

    void setOnMarkerClickListener(MarkerClickListener listener) throws RemoteException;

    void setOnPolygonClickListener(PolygonClickListener listener) throws RemoteException;

    void setOnPolylineClickListener(PolylineClickListener listener) throws RemoteException;

    void setOnCameraIdleListener(CameraIdleListener listener) throws RemoteException;

    /** The adapter builds the info windows of the map's markers; null restores the default ones. */
    void setInfoWindowAdapter(GoogleMapWrapper.InfoWindowAdapter adapter) throws RemoteException;

    void setOnMyLocationClickListener(ItemHolder listener) throws RemoteException;
}
