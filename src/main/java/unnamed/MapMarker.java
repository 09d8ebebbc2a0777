/*
 * Wraps a RemoteMarker so that callers can use a map marker without checked exceptions. Each call
 * is forwarded to the delegate, and any RemoteException is rethrown wrapped in
 * RemoteRuntimeException. Equality and hashing also go through the delegate, so two wrappers are
 * equal when their delegates report the same marker.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class MapMarker {

    public final RemoteMarker delegate;

    public MapMarker(RemoteMarker delegate) {
        // A null delegate fails here with a NullPointerException that carries this message, not on
        // the first forwarded call.
        this.delegate = Objects.requireNonNull(delegate, "null reference");
    }

    public final LatLng getPosition() {
        try {
            return this.delegate.getPosition();
        } catch (RemoteException exception) {
            throw new RemoteRuntimeException(exception);
        }
    }

    public final String getTitle() {
        try {
            return this.delegate.getTitle();
        } catch (RemoteException exception) {
            throw new RemoteRuntimeException(exception);
        }
    }

    public final void remove() {
        try {
            this.delegate.remove();
        } catch (RemoteException exception) {
            throw new RemoteRuntimeException(exception);
        }
    }

    public final void setPosition(@NonNull LatLng latLng) {
        // Null is rejected before the remote call with an IllegalArgumentException, so it never
        // reaches the delegate.
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            try {
                this.delegate.setPosition(latLng);
            } catch (RemoteException exception) {
                throw new RemoteRuntimeException(exception);
            }
        }
    }

    public final void showInfoWindow() {
        try {
            this.delegate.showInfoWindow();
        } catch (RemoteException exception) {
            throw new RemoteRuntimeException(exception);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof MapMarker)) {
            return false;
        } else {
            try {
                // Comparing delegates rather than wrapper identity lets two wrappers around the
                // same marker count as equal. Any object that is not a MapMarker, including null,
                // is unequal.
                return this.delegate.isSameMarker(((MapMarker) obj).delegate);
            } catch (RemoteException exception) {
                throw new RemoteRuntimeException(exception);
            }
        }
    }

    @Override
    public final int hashCode() {
        try {
            // The delegate's index is used as the hash, so equal markers must report the same
            // index for hash-based collections to find them.
            return this.delegate.getIndex();
        } catch (RemoteException exception) {
            throw new RemoteRuntimeException(exception);
        }
    }
}
