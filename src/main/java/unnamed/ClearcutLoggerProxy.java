/*
 * Binder proxy that sends one request to a remote service. notifyResult writes the interface
 * token, the callback's binder and an optional parcelable request into a Parcel, then sends it as
 * a one-way transaction through the wrapped IBinder, which asBinder also returns.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ClearcutLoggerProxy implements RemoteResultCallback, IInterface {

    public final IBinder remote;

    public ClearcutLoggerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void notifyResult(ChatbotRemoteInterface callback, ParcelableRequest request) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.clearcut.internal.IClearcutLoggerService");
        // The callback must be a StatusCallbackStub, or this cast throws ClassCastException.
        parcel.writeStrongBinder((StatusCallbackStub) callback);
        // A 0/1 presence marker comes before the request so the receiver knows whether a request
        // body follows; a null request writes only the 0.
        if (request == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
        }

        try {
            // Transaction code 1 with flag 1 (IBinder.FLAG_ONEWAY) returns without waiting, so no
            // reply parcel is passed; the finally block recycles the parcel even if transact
            // throws.
            this.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

}
