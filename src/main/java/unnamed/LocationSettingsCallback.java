/*
 * Location-settings API call. When executed against a client, it sends its SettingsRequest to the
 * service's checkLocationSettings with a ListenerRequest wrapping itself, and it turns a failure
 * Status into a StatusResult.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsCallback extends LocationServicesApi.LocationResultBase {

    public final SettingsRequest locationSettingsRequest;

    public LocationSettingsCallback(ApiClient googleApiClient, SettingsRequest request) {
        super(googleApiClient);
        this.locationSettingsRequest = request;
    }

    @Override
    public final PendingStatus createFailedResult(Status status) {
        return new StatusResult(status);
    }

    @Override
    public final void doExecute(ApiHandle.Client client) throws RemoteException {
        LocationClient service = (LocationClient) client;
        SettingsRequest request = locationSettingsRequest;
        service.v();
        // A null request throws here, before anything is sent to the service.
        Preconditions2.checkArgument(request != null, "locationSettingsRequest can't be null nor empty.");
        Preconditions2.checkArgument(true, "listener can't be null.");
        ((ChatbotService) service.B()).checkLocationSettings(request, new ListenerRequest(this), null);
    }
}
