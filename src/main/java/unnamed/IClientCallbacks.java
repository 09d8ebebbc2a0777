/*
 * Binder callbacks for a remote client: a status code, a result with an int and a flag, and a
 * payload with its callbacks, each able to throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IClientCallbacks extends IInterface
{
    void onStatus(final int p0) throws RemoteException;
    
    void onResultReceived(final com.google.android.gms.common.internal.f p0, final int p1, final boolean p2) throws RemoteException;
    
    void onPayload(final ParcelableHolder p0, final ResultCallbacks p1) throws RemoteException;
}
