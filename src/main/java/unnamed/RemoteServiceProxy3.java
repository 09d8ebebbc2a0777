/*
 * Sends calls to a remote IBinder. createRequestParcel starts a request marked with the interface
 * descriptor, and the transact helpers send it, rethrow any exception written in the reply and
 * recycle the request.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy3 implements IInterface {
  public final IBinder remote;
  public final String descriptor;

  public RemoteServiceProxy3(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  public final Parcel createRequestParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(descriptor);
    return obtain;
  }

  public final Parcel transactAndReadReply(int code, Parcel parcel) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      remote.transact(code, parcel, obtain, 0);
      obtain.readException();
      // The reply goes back to the caller, who must recycle it; on a RuntimeException it is
      // recycled here before rethrowing.
      return obtain;
    } catch (RuntimeException e) {
      obtain.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
  }

  public final void transactVoid(int code, Parcel parcel) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      remote.transact(code, parcel, obtain, 0);
      obtain.readException();
    } finally {
      parcel.recycle();
      obtain.recycle();
    }
  }
}
