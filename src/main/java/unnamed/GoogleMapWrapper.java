/*
 * Wraps a MapDelegate behind plain map methods. Each call is forwarded to the delegate, and any
 * RemoteException it throws is rethrown as the unchecked RemoteRuntimeException, so callers handle
 * no checked exceptions. Listener setters wrap app listeners in adapter objects before handing
 * them over, and null clears the listener on the delegate. UI settings are wrapped once and
 * cached, and the nested interfaces are the listener and adapter types that callers implement.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class GoogleMapWrapper {
    /**
     * Required at construction: requireNonNull throws a NullPointerException with the message
     * shown if it is null.
     */
    public final MapDelegate viewDelegate;
    /**
     * Created lazily by getUiSettings and reused afterwards; null until the first successful call.
     */
    public UiSettingsWrapper uiSettings;

    public GoogleMapWrapper(MapDelegate viewDelegate) {
        this.viewDelegate = Objects.requireNonNull(viewDelegate, "null reference");
    }

    /**
     * Copies every field of the app's MarkerOptions into a Google Maps MarkerOptions and wraps it
     * in a MarkerSpec for the delegate. It returns a ListItem3 around the created marker, or null
     * if the delegate returned none.
     */
    public final ListItem3 addMarker(MarkerOptions options) {
        try {
            RemoteMarker marker = viewDelegate.addMarker(new MarkerSpec(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(options.position).title(options.title).snippet(options.snippet).icon(options.icon)
                    .anchor(options.anchorU, options.anchorV).alpha(options.alpha).visible(options.visible)
                    .flat(options.flat).infoWindowAnchor(options.infoWindowAnchorU, options.infoWindowAnchorV)
                    .draggable(options.draggable).rotation(options.rotation).zIndex(options.zIndex)));
            return marker != null ? new ListItem3(marker) : null;
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * Hands the spec to the delegate's addTileOverlay and returns its handle unchanged.
     */
    public final TileOverlayHandle addPolyline(TileOverlaySpec options) {
        try {
            return viewDelegate.addTileOverlay(options);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return viewDelegate.getCameraPosition();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * A new CameraIdHolder is built around the delegate's projection on every call; nothing is
     * cached.
     */
    public final CameraIdHolder getProjection() {
        try {
            return new CameraIdHolder(viewDelegate.getProjection());
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * The first call wraps the delegate's settings, and later calls return that same wrapper. If
     * the delegate throws, the field stays null and the next call tries again.
     */
    public final UiSettingsWrapper getUiSettings() {
        try {
            if (uiSettings == null) {
                uiSettings = new UiSettingsWrapper(viewDelegate.getUiSettings());
            }
            return uiSettings;
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * resultListener.delegate (the camera update) is passed on wrapped in a WrappedObject.
     */
    public final void moveCamera(ResultListenerWrapper resultListener) {
        try {
            viewDelegate.moveCamera(new WrappedObject(resultListener.delegate));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setTrafficEnabled(boolean enabled) {
        try {
            viewDelegate.setTrafficEnabled(enabled);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * The adapter is passed through unwrapped, unlike the listeners below; null clears it.
     */
    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        try {
            if (adapter == null) {
                viewDelegate.setInfoWindowAdapter(null);
            } else {
                viewDelegate.setInfoWindowAdapter(adapter);
            }
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setMapType(int type) {
        try {
            viewDelegate.setMapType(type);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * Each listener setter follows one pattern: null passes null to clear the listener, otherwise
     * the listener is wrapped in its adapter class (ItemHolder here) before being set.
     */
    public final void setOnMyLocationClickListener(@Nullable GoogleMapWrapper.OnMyLocationClickListener listener) {
        try {
            if (listener == null) {
                viewDelegate.setOnMyLocationClickListener(null);
            } else {
                viewDelegate.setOnMyLocationClickListener(new ItemHolder(listener));
            }
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setOnCameraIdleListener(GoogleMapWrapper.CameraIdleListener listener) {
        try {
            if (listener == null) {
                viewDelegate.setOnCameraIdleListener(null);
            } else {
                viewDelegate.setOnCameraIdleListener(new CameraIdleListenerHolder(listener));
            }
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setOnMapClickListener(@Nullable GoogleMapWrapper.OnMapClickListener listener) {
        try {
            if (listener == null) {
                viewDelegate.setOnMapClickListener(null);
            } else {
                viewDelegate.setOnMapClickListener(new MapClickListenerWrapper(listener));
            }
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public final void setOnMarkerClickListener(@Nullable GoogleMapWrapper.OnMarkerClickListener listener) {
        try {
            if (listener == null) {
                viewDelegate.setOnMarkerClickListener(null);
            } else {
                viewDelegate.setOnMarkerClickListener(new MarkerClickListenerWrapper(listener));
            }
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    /**
     * Set through setOnCameraIdleListener, which wraps it in a CameraIdleListenerHolder.
     */
    public interface CameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Both methods receive the marker as a ListItem3, the same wrapper that addMarker returns.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(ListItem3 listItem3);

        View getInfoContents(ListItem3 listItem3);
    }

    public interface OnMapLoadedCallback {
    }

    public interface OnMyLocationClickListener {
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(ListItem3 listItem3);

        void onMarkerDrag(ListItem3 listItem3);

        void onMarkerDragEnd(ListItem3 listItem3);
    }

    /**
     * Wrapped in a MarkerClickListenerWrapper by setOnMarkerClickListener before it reaches the
     * delegate.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(ListItem3 listItem3);
    }
}
