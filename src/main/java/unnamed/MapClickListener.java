package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Told where a map was tapped.
 */
public interface MapClickListener {
    void onMapClick(LatLng point) throws RemoteException;
}
