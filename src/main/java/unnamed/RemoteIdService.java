/*
 * Binder interface with two remote calls; either call may throw RemoteException if the call across
 * processes fails.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteIdService extends IInterface {
    boolean setEnabled(boolean enabled) throws RemoteException;

    String getId() throws RemoteException;

}
