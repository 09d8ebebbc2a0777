package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback. A call can fail with RemoteException across processes.
 */
public interface RemoteResultCallback2 extends IInterface
{
	void onResult(final MapDelegate resultData) throws RemoteException;
}
