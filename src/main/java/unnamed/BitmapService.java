/*
 * Binder-style remote interface that uploads a Bitmap or fetches by int id, each call returning an
 * IObjectWrapper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapService extends IInterface {

    IObjectWrapper uploadBitmap(Bitmap bitmap) throws RemoteException;

    IObjectWrapper fetchById(int id) throws RemoteException;
}
