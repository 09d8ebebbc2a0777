/*
 * Base for a local Binder that registers itself under the given interface descriptor. Incoming
 * transactions are routed in one of two ways: application codes are checked for the interface
 * token, while higher codes get Binder's default handling first. Anything still unhandled goes to
 * dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
    public BinderStub(String interfaceDescriptor) {
        attachInterface(this, interfaceDescriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = false;
        // Codes up to 16777215 must start with this descriptor's interface token, so
        // enforceInterface rejects a parcel written for another interface before any argument is
        // read.
        if (code <= 16777215) {
            data.enforceInterface(getInterfaceDescriptor());
        } else {
            handled = super.onTransact(code, data, reply, flags);
        }
        // A code above 16777215 that Binder did not handle also reaches dispatchTransaction.
        if (handled || dispatchTransaction(code, data, reply, flags)) {
            return true;
        }
        return false;
    }
}
