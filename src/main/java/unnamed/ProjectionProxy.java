/*
 * Client proxy for the Maps projection delegate binder interface named in the constructor. Each
 * method sends a parcel with a fixed transaction code through g, reads one Parcelable result from
 * the reply with a CREATOR, and then recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class ProjectionProxy extends kz5 implements wb2 {
    public ProjectionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final ik5 X() throws RemoteException {
        // Transaction code 3 sends only the parcel that f returns.
        Parcel reply = this.g(3, this.f());
        ik5 visibleRegionValue = u76.a(reply, ik5.CREATOR);
        reply.recycle();
        return visibleRegionValue;
    }

    @Override
    public final LatLng g0(z92 screenLocation) throws RemoteException {
        Parcel obtainRequestParcel = this.f();
        // screenLocation is written into the request before the call with code 1, and the reply is
        // read as a LatLng.
        u76.b(obtainRequestParcel, screenLocation);
        Parcel reply = this.g(1, obtainRequestParcel);
        LatLng latLng = u76.a(reply, LatLng.CREATOR);
        reply.recycle();
        return latLng;
    }
}
