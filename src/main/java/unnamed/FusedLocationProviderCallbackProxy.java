/*
 * Client-side binder proxy that sends a StatusResult2 to a remote callback under the
 * IFusedLocationProviderCallback interface descriptor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FusedLocationProviderCallbackProxy extends RemoteServiceProxy implements IEventCallback
{
	public FusedLocationProviderCallbackProxy(IBinder binder)
	{
		// The descriptor must match the one the remote stub checks, or the stub rejects the
		// transaction.
		super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
	}

	@Override
	public final void dispatchEvent(final StatusResult2 status) throws RemoteException
	{
		// Transaction 1 carries the result as a typed parcelable, as FusedLocationCallbackStub reads it.
		final Parcel request = obtainRequestParcel();
		ParcelHelper.writeTypedObject(request, status);
		transactAndRead(1, request);
	}
}
