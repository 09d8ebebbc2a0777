/*
 * Client-side Binder proxy for a remote map fragment delegate. Each method writes its arguments
 * into a parcel from obtainRequestParcel and sends it with a fixed transaction code that the
 * remote side has to handle in the same way. Most calls are one-way.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends RemoteServiceProxy2 implements MapFragmentDelegate {
	public MapFragmentDelegateProxy(IBinder binder) {
		// The interface descriptor given to the superclass has to match the one the remote
		// delegate expects.
		super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
	}

	@Override
	public final IObjectWrapper createView(IObjectWrapper inflaterWrapper, IObjectWrapper containerWrapper, Bundle bundle) throws RemoteException {
		Parcel request = this.obtainRequestParcel();
		ParcelUtils2.writeStrongInterface(request, inflaterWrapper);
		ParcelUtils2.writeStrongInterface(request, containerWrapper);
		ParcelUtils2.writeParcelable(request, bundle);
		// Waits for the reply and reads the returned view as a strong binder wrapped in
		// IObjectWrapper, recycling the reply after that read.
		Parcel reply = this.transactForReply(4, request);
		IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
		reply.recycle();
		return view;
	}

	@Override
	public final void getMapAsync(MapReadyCallback callback) throws RemoteException {
		Parcel request = this.obtainRequestParcel();
		// The callback is written as a binder so that the remote side can call back into this
		// process once the map is ready.
		ParcelUtils2.writeStrongInterface(request, callback);
		this.transactOneWay(12, request);
	}

	@Override
	public final void initialize(IObjectWrapper activityWrapper, GoogleMapOptions options, Bundle bundle) throws RemoteException {
		Parcel request = this.obtainRequestParcel();
		ParcelUtils2.writeStrongInterface(request, activityWrapper);
		ParcelUtils2.writeParcelable(request, options);
		ParcelUtils2.writeParcelable(request, bundle);
		this.transactOneWay(2, request);
	}

	@Override
	public final void onCreate(Bundle bundle) throws RemoteException {
		Parcel request = this.obtainRequestParcel();
		ParcelUtils2.writeParcelable(request, bundle);
		// No reply is read, so the given bundle is not updated by this call, unlike onSaveInstanceState.
		this.transactOneWay(3, request);
	}

	@Override
	public final void onDestroy() throws RemoteException {
		// Lifecycle calls like this one carry nothing beyond the request header from
		// obtainRequestParcel.
		this.transactOneWay(8, this.obtainRequestParcel());
	}

	@Override
	public final void onDestroyView() throws RemoteException {
		this.transactOneWay(7, this.obtainRequestParcel());
	}

	@Override
	public final void onLowMemory() throws RemoteException {
		this.transactOneWay(9, this.obtainRequestParcel());
	}

	@Override
	public final void onPause() throws RemoteException {
		this.transactOneWay(6, this.obtainRequestParcel());
	}

	@Override
	public final void onResume() throws RemoteException {
		this.transactOneWay(5, this.obtainRequestParcel());
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
		Parcel request = this.obtainRequestParcel();
		ParcelUtils2.writeParcelable(request, bundle);
		// onSaveInstanceState and createView wait for a reply; the other calls return without reading one.
		Parcel reply = this.transactForReply(10, request);
		// the remote side writes its state back into the given bundle
		if (reply.readInt() != 0) {
			bundle.readFromParcel(reply);
		}

		// The reply parcel is recycled only after the bundle has been read from it.
		reply.recycle();
	}

	@Override
	public final void onStart() throws RemoteException {
		this.transactOneWay(15, this.obtainRequestParcel());
	}

	@Override
	public final void onStop() throws RemoteException {
		this.transactOneWay(16, this.obtainRequestParcel());
	}
}
