/*
 * Client-side Binder proxy for the remote interface named in the constructor. Each call fills a
 * fresh request parcel, runs one transaction and wraps the strong binder read from the reply as an
 * IObjectWrapper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BitmapDescriptorFactoryProxy extends RemoteServiceProxy2 implements BitmapService {
    public BitmapDescriptorFactoryProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
    }

    @Override
    public final IObjectWrapper uploadBitmap(Bitmap bitmap) throws RemoteException {
        Parcel request = obtainRequestParcel();
        ParcelUtils2.writeBitmap(request, bitmap);
        // Transaction code 6 carries the bitmap. The reply is recycled only after its binder has
        // been read.
        Parcel reply = transactForReply(6, request);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final IObjectWrapper fetchById(int id) throws RemoteException {
        Parcel request = obtainRequestParcel();
        request.writeInt(id);
        // Transaction code 1 carries a single int id. The reply is read the same way as for an
        // upload.
        Parcel reply = transactForReply(1, request);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
