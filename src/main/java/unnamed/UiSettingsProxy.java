/*
 * Client-side binder proxy that forwards boolean settings to a remote object under the interface
 * descriptor com.google.android.gms.maps.internal.IUiSettingsDelegate. Each setter takes a request
 * parcel from obtainRequestParcel, writes its flag as the int 1 or 0, and sends it through
 * transactOneWay with its own transaction code. Codes run 1 through 8 and then 18, and the remote
 * side tells the calls apart only by that code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UiSettingsProxy extends RemoteServiceProxy2 implements BooleanFlagService {

    /**
     * remote is the binder every setter sends through.
     */
    public UiSettingsProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void setStarred(boolean starred) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        // A boolean travels as an int, 1 for true and 0 for false, so the receiver has to read an
        // int.
        data.writeInt(starred ? 1 : 0);
        transactOneWay(1, data);
    }

    @Override
    public final void setCompact(boolean compact) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(compact ? 1 : 0);
        transactOneWay(2, data);
    }

    @Override
    public final void setMuted(boolean muted) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(muted ? 1 : 0);
        transactOneWay(3, data);
    }

    @Override
    public final void setAutoSave(boolean autoSave) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(autoSave ? 1 : 0);
        transactOneWay(4, data);
    }

    @Override
    public final void setDisplayed(boolean displayed) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(displayed ? 1 : 0);
        transactOneWay(5, data);
    }

    @Override
    public final void setVibrate(boolean vibrate) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(vibrate ? 1 : 0);
        transactOneWay(6, data);
    }

    @Override
    public final void setRead(boolean read) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(read ? 1 : 0);
        transactOneWay(7, data);
    }

    @Override
    public final void setSticky(boolean sticky) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(sticky ? 1 : 0);
        transactOneWay(8, data);
    }

    @Override
    public final void setArchived(boolean archived) throws RemoteException {
        Parcel data = obtainRequestParcel();
        int marker = ParcelUtils2.marker;
        data.writeInt(archived ? 1 : 0);
        // This setter uses code 18 rather than 9.
        transactOneWay(18, data);
    }
}
