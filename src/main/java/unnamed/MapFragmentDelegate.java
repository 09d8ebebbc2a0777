/*
 * Binder-style interface to a map fragment delegate. The host forwards each of its lifecycle
 * callbacks to the matching method, and every call may fail with RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface MapFragmentDelegate extends IInterface {

    /**
     * Inflater, container and the returned view all travel wrapped in IObjectWrapper rather than
     * as plain objects.
     */
    IObjectWrapper createView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void initialize(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    /**
     * The map is delivered later through the callback instead of being returned.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;
}
