/*
 * IInterface callback that delivers a StatusResult2; dispatchEvent may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEventCallback extends IInterface {
    public void dispatchEvent(final StatusResult2 status) throws RemoteException;
}
