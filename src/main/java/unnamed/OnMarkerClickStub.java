/*
 * Binder stub for marker click callbacks. Transaction code 1 unpacks the marker, asks the
 * listener, and replies with 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnMarkerClickStub extends RemoteInterfaceStub implements OnMarkerClickListener {

  public OnMarkerClickStub()
  {
    super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
  }

  @Override
  public final boolean dispatchTransaction(int what, Parcel fromParcel, Parcel toParcel, int flags)
    throws RemoteException
  {
    if (what == 1)
    {
      // onMarkerClick
      RemoteMarker marker = MarkerDelegateStub.asInterface(fromParcel.readStrongBinder());
      // Assumes this object is an OnMarkerClickStubImpl; any other subclass fails the cast.
      int result = ((OnMarkerClickStubImpl) this).listener.onMarkerClick(new ListItem3(marker)) ? 1 : 0;
      toParcel.writeNoException();
      int initFlag = ParcelUtils2.initFlag;
      toParcel.writeInt(result);
      return true;
    }
    // Any other code is reported as not handled.
    return false;
  }
}
