/*
 * Interface for a map marker reached through Android's IInterface binder mechanism. Every accessor
 * and mutator, for position, title, snippet, info window, id and index, can throw RemoteException,
 * so each call must handle a failed remote call.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface RemoteMarker extends IInterface {
    boolean isSameMarker(RemoteMarker other) throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setPosition(LatLng latLng) throws RemoteException;

    String getTitle() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    String getSnippet() throws RemoteException;

    void setSnippet(String snippet) throws RemoteException;

    void remove() throws RemoteException;

    String getId() throws RemoteException;

    void showInfoWindow() throws RemoteException;

    void hideInfoWindow() throws RemoteException;

    boolean isInfoWindowShown() throws RemoteException;

    int getIndex() throws RemoteException;
}
