/*
 * Client side of a remote location service. Each method writes its arguments into a request parcel
 * from RemoteServiceProxy and sends it under a fixed transaction code. Most calls go through
 * transactAndRead. getLastLocation transacts itself so it can read a Location out of the reply
 * before recycling it.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationManagerProxy extends RemoteServiceProxy implements ChatbotService { 
    public LocationManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void requestUpdates(LocationUpdateRequest request, LocationCallback callback, String packageNameOption) throws RemoteException {
        Parcel request2 = obtainRequestParcel();
        ParcelHelper.writeTypedObject(request2, request);
        // The cast requires the callback to be a BinderStub; any other implementation throws
        // ClassCastException here.
        request2.writeStrongBinder((BinderStub) callback);
        request2.writeString(packageNameOption);
        transactAndRead(63, request2);
    }

    @Override
    public final void removeUpdates(RemoveUpdatesRequest l) throws RemoteException {
        Parcel p = obtainRequestParcel();
        ParcelHelper.writeTypedObject(p, l);
        transactAndRead(59, p);
    }


    @Override
    public final void unregisterCallback(UnregisterRequest request) throws RemoteException {
        Parcel request2 = obtainRequestParcel();
        ParcelHelper.writeTypedObject(request2, request);
        transactAndRead(75, request2);
    }

    @Override
    public final Location getLastLocation(String packageNameOption) throws RemoteException {
        Parcel request = obtainRequestParcel();
        request.writeString(packageNameOption);
        Parcel response = Parcel.obtain();
        try {
            // The request parcel is recycled in finally on every path. The reply is recycled
            // before a RuntimeException is rethrown, and otherwise only after the Location has
            // been read.
            binder.transact(21, request, response, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // the result is parsed.
            response.readException();
        } catch (RuntimeException e) {
            response.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        Location location = ParcelHelper.readTypedObject(response, Location.CREATOR);
        response.recycle();
        return location;
    }


    @Override
    public final void setEnabled(boolean enabled) throws RemoteException {
        Parcel p = obtainRequestParcel();
        int ignored = ParcelHelper.classMarker;
        // The boolean travels as an int, 1 for true and 0 for false.
        p.writeInt(enabled ? 1 : 0);
        transactAndRead(12, p);
    }
}
