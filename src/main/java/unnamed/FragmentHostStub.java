/*
 * Binder interface that forwards a host's lifecycle calls, state saving, view retrieval and
 * ready-callback registration to a delegate. Every method declares RemoteException because each
 * call may cross a process boundary.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote delegate interface with lifecycle calls.
 */
public interface FragmentHostStub extends IInterface {
    void onPause() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    RemoteViewWrapper getView() throws RemoteException;

    void registerCallback(RemoteReadyCallback callback) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onResume() throws RemoteException;

    void onStart() throws RemoteException;
}
