/*
 * Builds camera updates through a shared factory delegate: each method checks that the delegate is
 * set, asks it for the update and wraps the result in ResultListenerWrapper, and any
 * RemoteException is rethrown unchecked as RemoteRuntimeException.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdates {
    /**
     * Must be assigned before either method runs; each call reads it once into a local, so a call
     * keeps one delegate even if the field changes meanwhile.
     */
    public static CameraUpdateFactoryDelegate factory;

    public static ResultListenerWrapper newLatLngBounds(LatLngBounds latLngBounds, int i) {
        try {
            CameraUpdateFactoryDelegate cameraUpdateFactoryDelegate = factory;
            Preconditions2.checkNotNull(cameraUpdateFactoryDelegate, "CameraUpdateFactory is not initialized");
            return new ResultListenerWrapper(cameraUpdateFactoryDelegate.newLatLngBounds(latLngBounds, i));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    public static ResultListenerWrapper newLatLngZoom(LatLng latLng, float f) {
        try {
            CameraUpdateFactoryDelegate cameraUpdateFactoryDelegate = factory;
            Preconditions2.checkNotNull(cameraUpdateFactoryDelegate, "CameraUpdateFactory is not initialized");
            return new ResultListenerWrapper(cameraUpdateFactoryDelegate.newLatLngZoom(latLng, f));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }
}
