/*
 * Binder base that registers itself as the local interface for a descriptor and routes incoming
 * calls. Codes above 16777215 go to Binder's own handling. All other codes must carry the matching
 * interface token, and any call not handled there ends in dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceStub extends Binder implements IInterface {

    /**
     * Constructor of <code>RemoteInterfaceStub</code> class.
     *
     * @param descriptor Interface descriptor
     */
    public RemoteInterfaceStub(final String descriptor) {
        attachInterface(this, descriptor);
    }


    public boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, Parcel reply, final int flags) throws RemoteException {
        boolean dispatchResult = false;

        if (code > 16777215) {
            dispatchResult = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException when the parcel's token differs from this
            // descriptor, so a mismatched call never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }

        if (dispatchResult) {
            return true;
        }

        return dispatchTransaction(code, data, reply, flags);
    }

}
