package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Told where a map was long pressed.
 */
public interface MapLongClickListener {
    void onMapLongClick(LatLng point) throws RemoteException;
}
