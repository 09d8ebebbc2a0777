/*
 * Binder stub that turns incoming maps transactions into marker drag callbacks. Codes 1, 2 and 3
 * each read a marker binder, wrap it as a MapMarker, and call drag start, drag end or drag on the
 * listener.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnMarkerDragListenerStub extends BinderBase implements MarkerDragListenerInterface {
    public OnMarkerDragListenerStub() {
        // The descriptor string is the interface token that callers of this binder use.
        super("com.google.android.gms.maps.internal.IOnMarkerDragListener");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // The cast means calls are handled only when this object is a MarkerDragListenerWrapper.
        if (i == 1) {
            MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ((MarkerDragListenerWrapper) this).listener.onMarkerDragStart(new MapMarker(delegate));
        } else if (i == 2) {
            MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ((MarkerDragListenerWrapper) this).listener.onMarkerDragEnd(new MapMarker(delegate));
        } else if (i != 3) {
            // Any other code returns false without writing a reply.
            return false;
        } else {
            MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ((MarkerDragListenerWrapper) this).listener.onMarkerDrag(new MapMarker(delegate));
        }
        // Each handled call writes a no-exception marker into the reply before returning true.
        parcel2.writeNoException();
        return true;
    }
}
