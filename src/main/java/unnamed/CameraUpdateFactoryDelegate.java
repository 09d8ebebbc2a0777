/*
 * Binder-style interface whose two calls each return a wrapped camera update: one built from a
 * bounds box plus an integer, the other from a point plus a zoom level.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public interface CameraUpdateFactoryDelegate
        extends IInterface {

    IObjectWrapper newLatLngBounds(
            LatLngBounds latLngBounds, int i)
            throws RemoteException;

    IObjectWrapper newLatLngZoom(
            LatLng latLng, float zoom)
            throws RemoteException;

}
