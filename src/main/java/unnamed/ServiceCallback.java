/*
 * Binder interface through which a named service registers its handle.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    public void registerListener(String serviceName, ServiceHandle serviceHandle) throws RemoteException;
}
