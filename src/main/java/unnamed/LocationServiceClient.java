/*
 * Connects to the location manager service through a Play services client base class. The
 * overrides supply the service's interface descriptor, the action used to start it and the minimum
 * version number it requires. They also turn the binder into a callable interface and put the
 * client name into the request extras.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public class LocationServiceClient extends com.google.android.gms.common.internal.d {

    public final String clientName;
    public final ServiceProxy2 callbackHelper;

    public LocationServiceClient(Context context, Looper looper, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener connectionFailedListener, String str,
            ClientSettings clientSettings) {
        super(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
        this.callbackHelper = new ServiceProxy2(this);
        this.clientName = str;
    }

    @Override
    public String C() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public String D() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    public int p() {
        return 11925000;
    }

    @Override
    public IInterface w(IBinder iBinder) {
        // Without a binder there is no service to call, so null is returned.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the service runs in the same process.
        // Such an object is used directly if it is a ChatbotService. Otherwise the binder is
        // wrapped in LocationManagerProxy so that calls cross the process boundary.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        if (queryLocalInterface instanceof ChatbotService) {
            return (ChatbotService) queryLocalInterface;
        }
        return new LocationManagerProxy(iBinder);
    }

    @Override
    public Bundle z() {
        Bundle bundle = new Bundle();
        // The name given to the constructor is sent as client_name, and a null name is stored as
        // null.
        bundle.putString("client_name", this.clientName);
        return bundle;
    }
}
