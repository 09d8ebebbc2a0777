package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * A binder that handles transaction code 1 by reading an optional Status and passing it, together
 * with the callback's state, to TaskResultUtil. It attaches itself as the local interface under
 * the descriptor given to its constructor.
 */
public class StatusResultStub extends Binder implements IInterface {
    public StatusResultStub(String str) {
        attachInterface(this, str);
    }

    public boolean onTransact(int code, Parcel data,
                              Parcel reply, int flags)
            throws RemoteException {
        Parcelable.Creator<Status> creator;
        // Codes above 16777215, the last user transaction code, go to Binder's own handling first.
        // User codes must carry this interface's token, or enforceInterface throws.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // The later cast requires the runtime object to be a StatusCallbackImpl.
        StatusCallback callback = (StatusCallback) this;
        if (code != 1) {
            return false;
        }
        creator = Status.CREATOR;
        int flag = ParcelConstants.flag;
        // A leading int of zero means no Status was written, so null is passed on.
        TaskResultUtil.setResultOrException(data.readInt() != 0 ? creator.createFromParcel(data) : null, ((StatusCallbackImpl) callback).state);
        return true;
    }

    public IBinder asBinder() {
        return this;
    }
}
