/*
 * Binder proxy for the Street View panorama view delegate named in the constructor. Every method
 * takes a fresh request parcel, writes its argument if any, and sends it under a fixed transaction
 * code; lifecycle calls and the ready listener go one-way, while onSaveInstanceState and
 * getMapView wait for a reply, read from it, and recycle the reply parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StreetViewPanoramaViewProxy extends RemoteServiceProxy2 implements FragmentHost  {
   public StreetViewPanoramaViewProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.internal.IStreetViewPanoramaViewDelegate");
   }

   @Override
   public final void setMapReadyCallback(OnStreetViewPanoramaReadyListener listener) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      // Written as a strong binder so the remote side can call the listener back in this process.
      ParcelUtils2.writeStrongInterface(data, listener);
      // Each code selects a remote method and must match the delegate's numbering exactly.
      this.transactOneWay(9, data);
   }

   @Override
   public final void onStop() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(11, data);
   }

   @Override
   public final void onCreate(Bundle bundle) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      ParcelUtils2.writeParcelable(data, bundle);
      // Only sends the bundle; unlike onSaveInstanceState, nothing is copied back into it.
      this.transactOneWay(2, data);
   }

   @Override
   public final void onDestroy() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(5, data);
   }

   @Override
   public final void onPause() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(4, data);
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      ParcelUtils2.writeParcelable(data, bundle);
      // Waits for a reply, because the saved state comes back in it.
      data = this.transactForReply(7, data);
      // The reply carries the bundle state back when present
      if (data.readInt() != 0) {
         bundle.readFromParcel(data);
      }
      data.recycle();
   }

   @Override
   public final IObjectWrapper getMapView() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      data = this.transactForReply(8, data);
      // Wraps the returned binder; the caller gets the wrapper, not the object inside it.
      IObjectWrapper remote = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
      data.recycle();
      return remote;
   }

   @Override
   public final void onLowMemory() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(6, data);
   }

   @Override
   public final void onResume() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(3, data);
   }

   @Override
   public final void onStart() throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      this.transactOneWay(10, data);
   }
}
