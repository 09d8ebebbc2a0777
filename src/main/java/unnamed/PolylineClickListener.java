package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.Polyline;

/**
 * Told which polyline of a map was tapped.
 */
public interface PolylineClickListener {
    void onPolylineClick(Polyline polyline) throws RemoteException;
}
