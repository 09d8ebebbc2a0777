/*
 * Receives info window requests over Binder under the maps IInfoWindowAdapter descriptor and
 * answers them with views from the wrapped adapter.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

public abstract class InfoWindowAdapterStub extends BinderBase implements InfoWindowAdapter
{

    public InfoWindowAdapterStub()
    {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        View view;
        // Code 1 asks for the whole info window and code 2 for its contents; each wraps the marker
        // binder read from the parcel, writes the no-exception header, then the view, and this
        // must be an InfoWindowAdapterImpl for the cast; other codes return false as unhandled.
        switch (code)
        {
            case 1:
                view = ((InfoWindowAdapterImpl) this).adapter.getInfoWindow(new ListItem3(MarkerDelegateStub.asInterface(data.readStrongBinder())));
                reply.writeNoException();
                ParcelUtils2.writeStrongInterface(reply, new ViewWrapper<>(view));
                return true;
            case 2:
                view = ((InfoWindowAdapterImpl) this).adapter.getInfoContents(new ListItem3(MarkerDelegateStub.asInterface(data.readStrongBinder())));
                reply.writeNoException();
                ParcelUtils2.writeStrongInterface(reply, new ViewWrapper<>(view));
                return true;
            default:
                return false;
        }
    }
}
