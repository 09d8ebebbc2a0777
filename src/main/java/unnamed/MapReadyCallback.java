/*
 * Binder callback that receives a MapDelegate result and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface
{
	void onResult(final MapDelegate resultData) throws RemoteException;
}
