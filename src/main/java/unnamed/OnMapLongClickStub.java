package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Binder stub for map click events (its only subclass, MapClickListenerWrapper, is what
 * GoogleMapWrapper.setOnMapClickListener registers). Transaction 1 carries the clicked LatLng.
 */
public abstract class OnMapLongClickStub extends RemoteInterfaceStub implements MapClickListener {
    public OnMapLongClickStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Only transaction code 1 is handled. It unparcels a LatLng and forwards it, and any other
        // code returns false as unhandled.
        switch (code) {
            case 1: {
                LatLng latLng = ParcelUtils2.createParcelable(data, LatLng.CREATOR);
                onMapClick(latLng);
                reply.writeNoException();
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
