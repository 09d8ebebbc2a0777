/*
 * Binder interface for one remote call that sends a Bundle and returns a Bundle, and may fail with
 * RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleRemoteInterface extends IInterface {
    Bundle requestBundle(Bundle bundle) throws RemoteException;
}
