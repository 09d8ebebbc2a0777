/*
 * Declares a remote interface, built on IInterface, for a hosted view. It forwards the lifecycle
 * calls, registers a ready callback and returns the view wrapped in IObjectWrapper. Every call may
 * throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface FragmentHost extends IInterface {
    void onCreate(Bundle bundle) throws RemoteException;

    void setMapReadyCallback(OnStreetViewPanoramaReadyListener callback) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    IObjectWrapper getMapView() throws RemoteException;

    void onLowMemory() throws RemoteException;
}
