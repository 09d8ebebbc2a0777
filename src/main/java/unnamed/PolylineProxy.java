/*
 * Acts as the client-side binder proxy for the maps polyline delegate interface named in the
 * constructor. Each call fills a request parcel and sends it with a transaction code: 4 for the
 * points, 16 for the count, 15 for comparison and 1 for removal. Calls that expect a reply read it
 * and then recycle the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class PolylineProxy extends RemoteServiceProxy2 implements PolylineDelegate {
    public PolylineProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final List<LatLng> getPoints() throws RemoteException {
        Parcel reply = transactForReply(4, obtainRequestParcel());
        List<LatLng> createTypedArrayList = reply.createTypedArrayList(LatLng.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final int getPointCount() throws RemoteException {
        Parcel reply = transactForReply(16, obtainRequestParcel());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final boolean isSameAs(PolylineDelegate polylineProxy2) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The other delegate goes as a binder so the remote side can compare the two objects.
        ParcelUtils2.writeBinder(obtainRequestParcel, polylineProxy2);
        Parcel reply = transactForReply(15, obtainRequestParcel);
        // A nonzero int in the reply means the two polylines are the same.
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }

    @Override
    public final void remove() throws RemoteException {
        // Removal is sent one-way, so no reply is read.
        transactOneWay(1, obtainRequestParcel());
    }
}
