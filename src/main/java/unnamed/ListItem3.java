package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

/**
 * A marker shown on the map, over its remote delegate. GoogleMapWrapper.addMarker and the marker
 * listeners and info window adapters hand it out.
 */
public final class ListItem3 {

    public final RemoteMarker delegate;

    public ListItem3(RemoteMarker delegate) {
        this.delegate = Objects.requireNonNull(delegate, "null reference");
    }

    public String getTitle() {
        try {
            return delegate.getTitle();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public void setPosition(LatLng latLng) {
        try {
            delegate.setPosition(latLng);
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public void showInfoWindow() {
        try {
            delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
