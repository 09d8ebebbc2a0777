/*
 * Binder interface for a map projection: converts a wrapped screen location to a LatLng and
 * returns the visible region.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface ProjectionDelegate extends IInterface {
	LatLng fromScreenLocation(RemoteObjectWrapper wrapper) throws RemoteException;

	VisibleRegionValue getProjection() throws RemoteException;
}
