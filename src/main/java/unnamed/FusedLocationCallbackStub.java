/*
 * Binder stub registered under the fused location callback descriptor. It handles only transaction
 * code 1, reading a typed StatusResult2 from the incoming parcel and passing it to dispatchEvent.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base stub implementation of com.google.android.gms.location.internal.IFusedLocationProviderCallback.
 */
public abstract class FusedLocationCallbackStub extends BinderStub implements IEventCallback {

    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int i) throws RemoteException {
        // Any other code returns false, meaning the transaction was not handled.
        if (transactionCode != 1) return false;
        dispatchEvent(ParcelReader.readTypedObject(parcel, StatusResult2.CREATOR));
        return true;
    }
}
