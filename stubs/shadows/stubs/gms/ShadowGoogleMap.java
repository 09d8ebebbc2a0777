// Stand-in for the map of Google Play services (the served Maps SDK's map lives in that app, which Robolectric's device lacks): the map holds its markers and camera; it draws nothing (tiles and rendering are not rebuilt, the map stays blank).
package stubs.gms;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The map: its markers, camera and traffic switch; what only draws (settings, listeners of gestures on the map) does nothing. */
@Implements(GoogleMap.class)
public class ShadowGoogleMap {

    public final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private UiSettings uiSettings;
    /** Whether the traffic layer is switched on. */
    public boolean trafficEnabled;

    @Implementation protected void __constructor__(IGoogleMapDelegate delegate) { }
    @Implementation protected void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    @Implementation protected void setMapType(int type) { }
    @Implementation protected void setPadding(int left, int top, int right, int bottom) { }
    @Implementation protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) { }
    @Implementation protected void setOnMarkerDragListener(GoogleMap.OnMarkerDragListener listener) { }
    @Implementation protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) { }
    @Implementation protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) { }
    @Implementation protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) { }
    @Implementation protected void clear() { markers.clear(); }

    @Implementation
    protected UiSettings getUiSettings() {
        if (uiSettings == null) {
            uiSettings = ReflectionHelpers.callConstructor(UiSettings.class, ClassParameter.from(IUiSettingsDelegate.class, null));
        }
        return uiSettings;
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        Marker marker = ReflectionHelpers.callConstructor(Marker.class, ClassParameter.from(zzx.class, null));
        ShadowMarker shadow = Shadow.extract(marker);
        shadow.map = this;
        shadow.position = options.getPosition();
        shadow.title = options.getTitle();
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        Object target = ShadowCameraUpdateFactory.targets.get(update);
        camera = target instanceof CameraPosition ? (CameraPosition) target
                : CameraPosition.fromLatLngZoom(((LatLngBounds) target).getCenter(), camera.zoom);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera;
    }

    /** A blank map has nothing to load: it reports loaded at once. */
    @Implementation
    protected void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    /** The map fragment hands its map (one per fragment) to the callback once the main thread runs. */
    @Implements(SupportMapFragment.class)
    public static class ShadowSupportMapFragment {
        private GoogleMap map;

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            if (map == null) {
                map = ReflectionHelpers.callConstructor(GoogleMap.class, ClassParameter.from(IGoogleMapDelegate.class, null));
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }
    }

    /** A marker: where it is, its title and tag; removing it takes it off its map. */
    @Implements(Marker.class)
    public static class ShadowMarker {
        @RealObject private Marker real;
        ShadowGoogleMap map;
        LatLng position;
        String title;
        Object tag;
        boolean infoWindowShown;

        /** zzx: the served library's (obfuscated) name of the marker's delegate in Play services. */
        @Implementation protected void __constructor__(zzx delegate) { }
        @Implementation protected String getId() { return "m" + System.identityHashCode(real); }
        @Implementation protected LatLng getPosition() { return position; }
        @Implementation protected void setPosition(LatLng value) { position = value; }
        @Implementation protected String getTitle() { return title; }
        @Implementation protected void setTitle(String value) { title = value; }
        @Implementation protected Object getTag() { return tag; }
        @Implementation protected void setTag(Object value) { tag = value; }
        @Implementation protected void showInfoWindow() { infoWindowShown = true; }
        @Implementation protected void hideInfoWindow() { infoWindowShown = false; }
        @Implementation protected boolean isInfoWindowShown() { return infoWindowShown; }
        @Implementation protected void remove() { map.markers.remove(real); }
        @Implementation public boolean equals(Object other) { return real == other; }
        @Implementation public int hashCode() { return System.identityHashCode(real); }
    }

    /** Map settings: the blank map shows no controls, so they are kept by nobody. */
    @Implements(UiSettings.class)
    public static class ShadowUiSettings {
        @Implementation protected void __constructor__(IUiSettingsDelegate delegate) { }
        @Implementation protected void setCompassEnabled(boolean enabled) { }
        @Implementation protected void setMyLocationButtonEnabled(boolean enabled) { }
        @Implementation protected void setMapToolbarEnabled(boolean enabled) { }
        @Implementation protected void setZoomControlsEnabled(boolean enabled) { }
    }

    /** Camera moves: each remembers where it goes (a camera position, or bounds to centre on). */
    @Implements(CameraUpdateFactory.class)
    public static class ShadowCameraUpdateFactory {
        static final Map<CameraUpdate, Object> targets = new WeakHashMap<>();

        private static CameraUpdate update(Object target) {
            CameraUpdate update = ReflectionHelpers.callConstructor(CameraUpdate.class,
                    ClassParameter.from(com.google.android.gms.dynamic.IObjectWrapper.class, ObjectWrapper.wrap(target)));
            targets.put(update, target);
            return update;
        }

        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            return update(CameraPosition.fromLatLngZoom(latLng, zoom));
        }

        @Implementation
        protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
            return update(bounds);
        }
    }

    /** Marker images: kept as given (a resource or a bitmap), never drawn. */
    @Implements(BitmapDescriptorFactory.class)
    public static class ShadowBitmapDescriptorFactory {
        @Implementation
        protected static BitmapDescriptor fromResource(int resourceId) {
            return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
        }

        @Implementation
        protected static BitmapDescriptor fromBitmap(Bitmap bitmap) {
            return new BitmapDescriptor(ObjectWrapper.wrap(bitmap));
        }
    }
}
