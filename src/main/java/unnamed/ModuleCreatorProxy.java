package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

/**
 * Binder proxy to the Maps module's creator. The transaction codes are the ones the remote
 * ICreator expects.
 */
public final class ModuleCreatorProxy extends RemoteServiceProxy2 implements ModuleCreator {
    public ModuleCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.ICreator");
    }

    @Override
    public final CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException {
        // Code 4 takes no arguments; the reply holds the factory's binder.
        Parcel reply = transactForReply(4, obtainRequestParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder == null ? null : new CameraUpdateFactoryProxy(binder);
    }

    @Override
    public final BitmapService getBitmapService() throws RemoteException {
        // Code 5 takes no arguments; the reply holds the bitmap descriptor factory's binder.
        Parcel reply = transactForReply(5, obtainRequestParcel());
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder == null ? null : new BitmapDescriptorFactoryProxy(binder);
    }

    /**
     * Code 6 hands the module the app's resources and the client library version, before any
     * factory is asked for.
     */
    public final void init(Object resources, int version) throws RemoteException {
        Parcel request = obtainRequestParcel();
        request.writeStrongBinder(ObjectWrapper.wrap(resources).asBinder());
        request.writeInt(version);
        transactForReply(6, request).recycle();
    }
}
