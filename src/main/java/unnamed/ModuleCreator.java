package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the Maps module's creator (descriptor
 * {@code com.google.android.gms.maps.internal.ICreator}). It hands out the remote factories that
 * ServiceInitializer installs.
 */
public interface ModuleCreator extends IInterface {

    CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException;

    BitmapService getBitmapService() throws RemoteException;
}
