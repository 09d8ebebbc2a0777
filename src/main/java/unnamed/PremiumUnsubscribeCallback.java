/*
 * Handles the result of an unsubscribe call for one premium service. Any HTTP response is logged
 * and its body passed to the manager to update that service; a transport failure logs a warning,
 * sets the status to the error code given at construction, then notifies a state change with
 * false.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for the premium service unsubscription request.
 */
public class PremiumUnsubscribeCallback
        implements Callback<ApiResponse2>{

    public final PremiumServicesManager2 manager;
    public final String serviceId;
    public final int errorCode;

    public PremiumUnsubscribeCallback(PremiumServicesManager2 manager, String serviceId, int errorCode) {
        this.manager = manager;
        this.serviceId = serviceId;
        this.errorCode = errorCode;
    }

    @Override
    public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> res) {
        LogHelper.appendAndLog(new StringBuilder("Response for set unsubscription. ResponseProduct code="),
                serviceId, "PremiumServicesManagerImpl", "unsubscribePremiumService.onResponse");
        // Retrofit calls onResponse for error statuses as well, and body() is null for those, so
        // the manager may receive null here.
        PremiumServicesManager2.updateServiceStatus(manager, serviceId, res.body());
    }

    @Override
    public void onFailure(Call<ApiResponse2> call, Throwable t) {
        UiLog.warn("PremiumServicesManagerImpl", "unsubscribePremiumService.onFailure",
                new StringBuilder("Unable to unsubscribe premium service=")
                        .append(serviceId)
                        .append(". Reason=")
                        .append(t.getMessage())
                        .toString());
        // The status is set before the change notification is sent.
        manager.setServiceStatus(serviceId, errorCode);
        // The service is looked up by name using the same id used to set its status.
        PremiumServicesManager2.notifyStateChanged(manager, PremiumServicesManager2.findServiceByName(manager, serviceId), false);
    }
}
