/*
 * Adapts one GoogleMap to the app's MapDelegate interface. Each call unwraps its argument where
 * needed (a WrappedObject's CameraUpdate, a spec's options) and forwards it to the map. Markers,
 * tile overlays, UI settings and the projection come back wrapped in the app's own types. Listener
 * setters install a map listener that passes each event on to the app's listener, wrapping markers
 * on the way; the camera-idle listener is instead reached as a raw binder transaction. Apart from
 * the map reference the delegate keeps no state, so setting a listener again simply replaces the
 * map's previous one.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * The MapDelegate of a map of the served Maps library (MapHostFragment.I6): every call goes to that
 * GoogleMap in this process, so none crosses a process boundary.
 */
public final class ServedMapDelegate extends Binder implements MapDelegate {

    /** The descriptor the camera-idle listeners check on the event's transaction. */
    private static final String CAMERA_IDLE_DESCRIPTOR = "com.google.android.gms.maps.internal.IOnCameraIdleListener";

    /**
     * The map every method forwards to; it is final, so one delegate serves one map for its whole
     * life.
     */
    @NonNull
    public final GoogleMap map;

    public ServedMapDelegate(@NonNull GoogleMap map) {
        this.map = map;
    }

    /**
     * Being a Binder itself, the delegate is its own IBinder and needs no separate stub object.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public TileOverlayHandle addTileOverlay(TileOverlaySpec spec) {
        // The spec's options go to the map unchanged, and the resulting overlay is handed back
        // inside a TileOverlayHandle.
        return new TileOverlayHandle(map.addTileOverlay(spec.options));
    }

    /** The update's wrapped object is the served CameraUpdate. */
    @Override
    public void animateCamera(WrappedObject update) {
        // The cast is a precondition: a WrappedObject holding anything but a CameraUpdate throws
        // ClassCastException here, and moveCamera has the same rule.
        map.animateCamera((CameraUpdate) update.wrapped);
    }

    /** A null callback is not told how the animation ended. */
    @Override
    public void animateCameraWithDurationAndCallback(WrappedObject update, int duration, final CameraAnimationCallback callback) {
        // The duration goes to the map as given, which the Maps API reads as milliseconds.
        map.animateCamera((CameraUpdate) update.wrapped, duration, callback == null ? null : new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                try {
                    callback.onFinish();
                } catch (RemoteException e) {
                    // CancelableCallback declares no checked exceptions, so a RemoteException from
                    // the app's callback can only leave as the unchecked RemoteRuntimeException,
                    // which propagates into the map's callback dispatch; every forwarder below
                    // follows the same rule.
                    throw new RemoteRuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                try {
                    callback.onCancel();
                } catch (RemoteException e) {
                    throw new RemoteRuntimeException(e);
                }
            }
        });
    }

    /** Null when the map adds no marker. */
    @Override
    public MarkerHandle addMarker(MarkerSpec spec) {
        com.google.android.gms.maps.model.Marker marker = map.addMarker(spec.options);
        return marker != null ? new MarkerHandle(marker) : null;
    }

    @Override
    public com.google.android.gms.maps.model.Polyline addPolyline(com.google.android.gms.maps.model.PolylineOptions options) {
        // Polylines are not wrapped: the caller works with the map's own PolylineOptions and
        // Polyline.
        return map.addPolyline(options);
    }

    @Override
    public void clear() {
        // Clearing removes everything drawn on the map, so handles returned earlier refer to
        // objects that are gone.
        map.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    @Override
    public BooleanFlagService getUiSettings() {
        // A new ServedUiSettings is built on each call, but all of them drive the same UiSettings
        // of this map.
        return new ServedUiSettings(map.getUiSettings());
    }

    @Override
    public ProjectionDelegate getProjection() {
        // The map's Projection is a snapshot of the camera at this moment, so a caller must ask
        // again after the camera moves.
        return new ServedProjection(map.getProjection());
    }

    @Override
    public void moveCamera(WrappedObject update) {
        map.moveCamera((CameraUpdate) update.wrapped);
    }

    @Override
    public void stopAnimation() {
        // If an animation started with a callback is stopped, the map calls that callback's
        // onCancel.
        map.stopAnimation();
    }

    /**
     * The listener setters below follow one rule: null clears the map's listener, anything else is
     * told each event of the map.
     */
    @Override
    public void setOnCameraChangeListener(final CameraChangeListener listener) {
        if (listener == null) {
            map.setOnCameraMoveListener(null);
            return;
        }
        // OnCameraMoveListener passes no position, so the forwarder reads the map's current one at
        // each event; the map fires repeatedly while the camera moves, so the app sees a stream of
        // intermediate positions.
        map.setOnCameraMoveListener(() -> {
            try {
                listener.onCameraChange(map.getCameraPosition());
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setOnMapClickListener(final MapClickListener listener) {
        if (listener == null) {
            map.setOnMapClickListener(null);
            return;
        }
        map.setOnMapClickListener(point -> {
            try {
                listener.onMapClick(point);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final MapLongClickListener listener) {
        if (listener == null) {
            map.setOnMapLongClickListener(null);
            return;
        }
        map.setOnMapLongClickListener(point -> {
            try {
                listener.onMapLongClick(point);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        map.setPadding(left, top, right, bottom);
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled) {
        // The map's answer is returned as is; false means indoor maps could not be enabled.
        return map.setIndoorEnabled(enabled);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        map.setTrafficEnabled(enabled);
    }

    @Override
    public void setMapType(int type) {
        // The type is one of GoogleMap's MAP_TYPE constants and is passed on without a range
        // check.
        map.setMapType(type);
    }

    @Override
    public void setOnInfoWindowClickListener(final InfoWindowClickListener listener) {
        if (listener == null) {
            map.setOnInfoWindowClickListener(null);
            return;
        }
        map.setOnInfoWindowClickListener(marker -> {
            try {
                // Each event wraps the marker in a new MarkerHandle, so two clicks on one marker
                // give the app two distinct handle objects.
                listener.onInfoWindowClick(new MarkerHandle(marker));
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setOnMarkerClickListener(final MarkerClickListener listener) {
        if (listener == null) {
            map.setOnMarkerClickListener(null);
            return;
        }
        map.setOnMarkerClickListener(marker -> {
            try {
                // The app's answer becomes the map's: true consumes the click, so the map skips
                // its default of centering on the marker and opening its info window.
                return listener.onMarkerClick(new MarkerHandle(marker));
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setOnPolygonClickListener(final PolygonClickListener listener) {
        if (listener == null) {
            map.setOnPolygonClickListener(null);
            return;
        }
        map.setOnPolygonClickListener(polygon -> {
            try {
                // Polygons, like polylines below, reach the app as the map's own objects rather
                // than handles.
                listener.onPolygonClick(polygon);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    @Override
    public void setOnPolylineClickListener(final PolylineClickListener listener) {
        if (listener == null) {
            map.setOnPolylineClickListener(null);
            return;
        }
        map.setOnPolylineClickListener(polyline -> {
            try {
                listener.onPolylineClick(polyline);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        });
    }

    /** The adapter gets each marker as a ListItem3; a null view leaves the default window. */
    @Override
    public void setInfoWindowAdapter(final GoogleMapWrapper.InfoWindowAdapter adapter) {
        if (adapter == null) {
            map.setInfoWindowAdapter(null);
            return;
        }
        // The map asks getInfoWindow first and only falls back to getInfoContents, inside the
        // default frame, when that returns null.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public android.view.View getInfoWindow(@NonNull com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoWindow(new ListItem3(new MarkerHandle(marker)));
            }

            @Override
            public android.view.View getInfoContents(@NonNull com.google.android.gms.maps.model.Marker marker) {
                return adapter.getInfoContents(new ListItem3(new MarkerHandle(marker)));
            }
        });
    }

    /**
     * OnMyLocationClickListener declares no callback, so a click on the my-location dot is only
     * taken (not passed on) while a listener is set.
     */
    @Override
    public void setOnMyLocationClickListener(final ItemHolder listener) {
        map.setOnMyLocationClickListener(listener == null ? null : location -> { });
    }

    /**
     * The camera-idle listener is a binder object (OnCameraIdleListenerStub): each idle event goes
     * to it as its transaction 1, with its interface token.
     */
    @Override
    public void setOnCameraIdleListener(final CameraIdleListener listener) {
        if (listener == null) {
            map.setOnCameraIdleListener(null);
            return;
        }
        map.setOnCameraIdleListener(() -> {
            // Both parcels come from the Parcel pool and are recycled in the finally block even
            // when transact throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token is the parcel's only content, because the idle event has no
                // arguments.
                data.writeInterfaceToken(CAMERA_IDLE_DESCRIPTOR);
                // Flag 0 makes this a synchronous two-way call, so the map's idle callback waits
                // for the listener's reply, which is then discarded unread.
                listener.asBinder().transact(1, data, reply, 0);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            } finally {
                reply.recycle();
                data.recycle();
            }
        });
    }
}
