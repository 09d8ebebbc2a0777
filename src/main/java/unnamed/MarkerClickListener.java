package unnamed;

import android.os.RemoteException;

/**
 * Told which marker was tapped; true when the tap is consumed.
 */
public interface MarkerClickListener {
    boolean onMarkerClick(MarkerHandle marker) throws RemoteException;
}
