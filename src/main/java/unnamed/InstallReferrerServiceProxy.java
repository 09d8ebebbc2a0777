/*
 * Client-side binder proxy that sends a request Bundle to the remote referrer service and returns
 * the Bundle it replies with.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InstallReferrerServiceProxy extends RemoteServiceProxy3 implements BundleRemoteInterface {

    public InstallReferrerServiceProxy(IBinder delegate) {
        // The interface descriptor is handed to the base class to stamp request parcels.
        super(delegate, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override // BundleRemoteInterface
    public final Bundle requestBundle(Bundle in) throws RemoteException {
        Parcel in1 = createRequestParcel();
        ParcelHelper.writeParcelable(in1, in);
        // Transaction code 1 carries the bundle request.
        Parcel in2 = transactAndReadReply(1, in1);
        Bundle result = ParcelHelper.readParcelable(in2, Bundle.CREATOR);
        // The reply parcel is recycled once the Bundle has been read from it.
        in2.recycle();
        return result;
    }
}
