package unnamed;

import android.os.Binder;
import android.os.IBinder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker a map added (MapDelegate.addMarker's result), as the marker listeners get it too. As a
 * RemoteMarker every call goes to the served Marker in this process.
 */
public final class MarkerHandle extends Binder implements RemoteMarker {
    public final Marker marker;

    public MarkerHandle(Marker marker) {
        this.marker = marker;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Two handles of the same served marker are the same marker. */
    @Override
    public boolean isSameMarker(RemoteMarker other) {
        return other instanceof MarkerHandle && marker.equals(((MarkerHandle) other).marker);
    }

    @Override
    public LatLng getPosition() {
        return marker.getPosition();
    }

    @Override
    public void setPosition(LatLng latLng) {
        marker.setPosition(latLng);
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public String getSnippet() {
        return marker.getSnippet();
    }

    @Override
    public void setSnippet(String snippet) {
        marker.setSnippet(snippet);
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public String getId() {
        return marker.getId();
    }

    @Override
    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    @Override
    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return marker.isInfoWindowShown();
    }

    /** The served marker's hash code, as equal markers share it. */
    @Override
    public int getIndex() {
        return marker.hashCode();
    }
}
