/*
 * A client-side binder proxy for the marker delegate whose interface descriptor is handed to the
 * parent. Each method takes a request parcel from obtainRequestParcel, writes any argument into it
 * and sends it with a fixed transaction code. Setters and actions go through transactOneWay and
 * read nothing back. Getters go through transactForReply, read the reply, recycle it and then
 * return the value. The codes must match the numbering on the remote side, and a RemoteException
 * from the binder reaches the caller.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerDelegateProxy extends RemoteServiceProxy2 implements RemoteMarker {
    public MarkerDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IMarkerDelegate");
    }

    @Override
    public final void setSnippet(String str) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        // Each setter and getter pair uses adjacent codes: snippet 7 and 8, title 5 and 6,
        // position 3 and 4.
        transactOneWay(7, obtainRequestParcel);
    }

    @Override
    public final void setPosition(LatLng latLng) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // Written through ParcelUtils2.writeParcelable; getPosition reads it back with
        // ParcelUtils2.readParcelable and LatLng.CREATOR.
        ParcelUtils2.writeParcelable(obtainRequestParcel, latLng);
        transactOneWay(3, obtainRequestParcel);
    }

    @Override
    public final boolean isSameMarker(RemoteMarker iMarkerDelegate) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The other marker goes into the parcel as a binder interface. In the reply, 0 means false
        // and any other int means true.
        ParcelUtils2.writeStrongInterface(obtainRequestParcel, iMarkerDelegate);
        Parcel transactForReply = transactForReply(16, obtainRequestParcel);
        boolean same = transactForReply.readInt() != 0;
        // The value is read before the reply is recycled, because a parcel must not be used after
        // recycle.
        transactForReply.recycle();
        return same;
    }

    @Override
    public final void setTitle(String str) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeString(str);
        transactOneWay(5, obtainRequestParcel);
    }

    @Override
    public final void showInfoWindow() throws RemoteException {
        // There are no arguments, so the empty request parcel goes out with code 12.
        // hideInfoWindow uses code 11 and isInfoWindowShown uses code 13.
        transactOneWay(12, obtainRequestParcel());
    }

    @Override
    public final String getSnippet() throws RemoteException {
        Parcel transactForReply = transactForReply(8, obtainRequestParcel());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactForReply = transactForReply(2, obtainRequestParcel());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel transactForReply = transactForReply(4, obtainRequestParcel());
        LatLng latLng = ParcelUtils2.readParcelable(transactForReply, LatLng.CREATOR);
        transactForReply.recycle();
        return latLng;
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel transactForReply = transactForReply(6, obtainRequestParcel());
        String readString = transactForReply.readString();
        transactForReply.recycle();
        return readString;
    }

    @Override
    public final int getIndex() throws RemoteException {
        // Code 17 replies with a plain int, which is returned exactly as read.
        Parcel transactForReply = transactForReply(17, obtainRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final boolean isInfoWindowShown() throws RemoteException {
        Parcel transactForReply = transactForReply(13, obtainRequestParcel());
        int defaultValue = ParcelUtils2.DEFAULT_VALUE;
        // Any nonzero reply int reads as shown.
        boolean shown = transactForReply.readInt() != 0;
        transactForReply.recycle();
        return shown;
    }

    @Override
    public final void remove() throws RemoteException {
        // Code 1 is sent with an empty request parcel.
        transactOneWay(1, obtainRequestParcel());
    }

    @Override
    public final void hideInfoWindow() throws RemoteException {
        transactOneWay(11, obtainRequestParcel());
    }
}
