/*
 * Sends map view lifecycle calls across a binder to a remote delegate, named by the interface
 * string given to the base class. Each method gets a request parcel, writes its arguments and
 * issues a transaction whose code must match the remote side's. Most calls are one-way, while
 * getView and onRestoreState wait for a reply, read it and recycle it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapViewProxy extends RemoteServiceProxy2 implements FragmentHostStub {
	public MapViewProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.maps.internal.IMapViewDelegate");
	}

	@Override
	public final IObjectWrapper getView() throws RemoteException {
		Parcel reply = this.transactForReply(8, this.obtainRequestParcel());
		// The reply holds a binder for the remote view, which is wrapped before the parcel is
		// recycled.
		IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return wrapper;
	}

	@Override
	public final void onCreate() throws RemoteException {
		this.transactOneWay(4, this.obtainRequestParcel());
	}

	@Override
	public final void onLowMemory() throws RemoteException {
		this.transactOneWay(6, this.obtainRequestParcel());
	}

	@Override
	public final void onPause() throws RemoteException {
		this.transactOneWay(5, this.obtainRequestParcel());
	}

	@Override
	public final void onResume() throws RemoteException {
		this.transactOneWay(3, this.obtainRequestParcel());
	}

	@Override
	public final void onSaveState(Bundle bundle) throws RemoteException {
		Parcel obtainRequestParcel = this.obtainRequestParcel();
		ParcelUtils2.writeParcelable(obtainRequestParcel, bundle);
		this.transactOneWay(2, obtainRequestParcel);
	}

	@Override
	public final void onStart() throws RemoteException {
		this.transactOneWay(12, this.obtainRequestParcel());
	}

	@Override
	public final void onStop() throws RemoteException {
		this.transactOneWay(13, this.obtainRequestParcel());
	}

	@Override
	public final void setListener(MapReadyCallback callback) throws RemoteException {
		Parcel obtainRequestParcel = this.obtainRequestParcel();
		ParcelUtils2.writeStrongInterface(obtainRequestParcel, callback);
		this.transactOneWay(9, obtainRequestParcel);
	}

	@Override
	public final void onRestoreState(Bundle bundle) throws RemoteException {
		Parcel data = this.obtainRequestParcel();
		ParcelUtils2.writeParcelable(data, bundle);
		Parcel reply = this.transactForReply(7, data);

		// A nonzero leading int means the reply carries bundle contents, which are read back into
		// the caller's bundle; a zero leaves the bundle as it was.
		if (reply.readInt() != 0) {
			bundle.readFromParcel(reply);
		}
		reply.recycle();
	}
}
