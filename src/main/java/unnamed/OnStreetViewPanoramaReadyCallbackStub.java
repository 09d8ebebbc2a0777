/*
 * Binder stub that receives the panorama-ready callback from another process. Transaction code 1
 * carries a delegate binder, which becomes a local or proxied StreetViewPanoramaDelegate, is
 * wrapped, and is passed on. Any other code returns false, meaning the transaction was not
 * handled.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub for the callback called when the StreetViewPanorama is ready to be used.
 */
public abstract class OnStreetViewPanoramaReadyCallbackStub extends BinderBase implements StreetViewPanoramaReadyCallback {
    public OnStreetViewPanoramaReadyCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaReadyCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                IBinder binder = parcel.readStrongBinder();
                StreetViewPanoramaDelegate delegate;
                // A null binder still produces a wrapper, holding a null delegate.
                if (binder == null) {
                    delegate = null;
                } else {
                    // queryLocalInterface returns the object itself when caller and stub run in
                    // the same process. Otherwise the raw binder is wrapped in a proxy that
                    // forwards calls over IPC.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate");
                    delegate = localInterface instanceof StreetViewPanoramaDelegate
                            ? (StreetViewPanoramaDelegate) localInterface
                            : new StreetViewPanoramaDelegateProxy(binder);
                }
                ((com.google.android.gms.maps.c) this).a.a(new StreetViewPanoramaWrapper(delegate));
                // Written before returning true so the caller sees the call complete without an
                // exception.
                reply.writeNoException();
                return true;
            }
            default:
                return false;
        }
    }
}
