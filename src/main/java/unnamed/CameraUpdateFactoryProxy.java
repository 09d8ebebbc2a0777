package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Proxy that forwards camera update requests to the remote
 * {@link CameraUpdateFactoryDelegate} behind the given binder.
 */
public final class CameraUpdateFactoryProxy extends RemoteServiceProxy2 implements CameraUpdateFactoryDelegate {

    /**
     * Create a {@link CameraUpdateFactoryDelegate} with the given binder object.
     *
     * @param binder used to create the {@link CameraUpdateFactoryProxy} object.
     */
    public CameraUpdateFactoryProxy(IBinder binder) {
        // The descriptor names the remote interface that the binder must serve.
        super(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
    }

    /**
     * Returns a camera update for the given latitude and longitude coordinates to be shown
     * at the center of the screen with the specified zoom level.
     *
     * @param latLng The latitude and longitude specified in a {@link LatLng}.
     * @param zoom   The zoom level.
     * @return A wrapper of the camera update.
     * @throws RemoteException when the communication with the service has encountered a
     *                         failure.
     */
    @Override
    public final IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        // The write order, LatLng then zoom, must match what the remote method reads.
        Parcel obtainAndWriteInterfaceToken = obtainRequestParcel();
        ParcelUtils2.write(obtainAndWriteInterfaceToken, latLng);
        obtainAndWriteInterfaceToken.writeFloat(zoom);
        // The transaction code selects the remote method and must match the service's numbering.
        Parcel transactAndReadException = transactForReply(9, obtainAndWriteInterfaceToken);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(transactAndReadException.readStrongBinder());
        // The reply is recycled only after its binder has been read out.
        transactAndReadException.recycle();
        return wrapper;
    }

    /**
     * Returns a camera update for the given latitude and longitude bounds (see {@link
     * LatLngBounds}), with specified padding.
     *
     * @param bounds A {@link LatLngBounds} object (defining the desired map view).
     * @param padding Padding in pixels from the edges of the map to be applied to the new view.
     * @return A wrapper of the camera update.
     * @throws RemoteException when the communication with the service has encountered a
     *         failure.
     */
    @Override
    public final IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException {
        Parcel obtainAndWriteInterfaceToken = obtainRequestParcel();
        // The write order, bounds then padding, must match what the remote method reads.
        ParcelUtils2.write(obtainAndWriteInterfaceToken, bounds);
        obtainAndWriteInterfaceToken.writeInt(padding);
        Parcel transactAndReadException = transactForReply(10, obtainAndWriteInterfaceToken);
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(transactAndReadException.readStrongBinder());
        transactAndReadException.recycle();
        return wrapper;
    }
}
