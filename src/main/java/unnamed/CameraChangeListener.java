package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Told the camera position each time a map's camera moves.
 */
public interface CameraChangeListener {
    void onCameraChange(CameraPosition position) throws RemoteException;
}
