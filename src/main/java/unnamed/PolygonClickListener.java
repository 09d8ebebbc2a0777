package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.Polygon;

/**
 * Told which polygon of a map was tapped.
 */
public interface PolygonClickListener {
    void onPolygonClick(Polygon polygon) throws RemoteException;
}
