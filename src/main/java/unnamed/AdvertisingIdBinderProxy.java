package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote service that is reached through a binder and marshals calls into Parcels
 * by hand.
 */
public final class AdvertisingIdBinderProxy implements RemoteIdService, IInterface {

  public final IBinder remote;

  public AdvertisingIdBinderProxy(IBinder remote) {
    this.remote = remote;
  }

  /**
   * Transaction code 2. A non-zero reply int is read as true.
   */
  @Override
  public final boolean setEnabled(boolean enabled) throws RemoteException {
    Parcel data = Parcel.obtain();
    // The token must match the remote service's descriptor, or the remote side rejects the call.
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    data.writeInt(enabled ? 1 : 0);

    Parcel reply = this.transactAndRead(2, data);
    int code = reply.readInt();
    boolean result = code != 0;
    reply.recycle();
    return result;
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  /**
   * Always recycles the request parcel. The reply is returned to the caller, who must recycle it.
   * A remote exception is rethrown by readException, and on a remote or runtime failure the reply
   * is recycled before rethrowing.
   */
  public final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();

    try {
      this.remote.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException ex) {
      reply.recycle();
      throw ex;
    } finally {
      data.recycle();
    }
  }

  /**
   * Transaction code 1. Reads the reply as a single string.
   */
  @Override
  public final String getId() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");

    Parcel reply = this.transactAndRead(1, data);
    String id = reply.readString();
    reply.recycle();

    return id;
  }
}
