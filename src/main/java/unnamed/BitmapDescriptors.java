/*
 * Turns a Bitmap or a resource id into a Maps BitmapDescriptor through the static BitmapService
 * factory, which has to be assigned before either method is called. The binder that the factory
 * returns is wrapped as an IObjectWrapper.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.graphics.Bitmap;
import android.os.RemoteException;

public final class BitmapDescriptors {
    /**
     * Checked on every call; while it is null, both methods fail with the not-initialized message.
     */
    public static BitmapService factory;

    public static BitmapDescriptor fromBitmap(final Bitmap bitmap) {
        try {
            BitmapService factory = BitmapDescriptors.factory;
            Preconditions2.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
            return new BitmapDescriptor(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(factory.uploadBitmap(bitmap).asBinder()));
        }
        catch (RemoteException ex) {
            // Rethrown unchecked, so callers need no throws clause for the remote call.
            throw new RemoteRuntimeException(ex);
        }
    }

    public static BitmapDescriptor fromResource(final int resourceId) {
        try {
            BitmapService factory = BitmapDescriptors.factory;
            Preconditions2.checkNotNull(factory, "IBitmapDescriptorFactory is not initialized");
            return new BitmapDescriptor(com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(factory.fetchById(resourceId).asBinder()));
        }
        catch (RemoteException ex) {
            throw new RemoteRuntimeException(ex);
        }
    }
}
