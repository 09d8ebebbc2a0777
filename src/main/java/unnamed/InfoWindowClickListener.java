package unnamed;

import android.os.RemoteException;

/**
 * Told which marker's info window was tapped.
 */
public interface InfoWindowClickListener {
    void onInfoWindowClick(MarkerHandle marker) throws RemoteException;
}
