package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for get subscription status calls.
 */
public class SubscriptionStatusCallback implements Callback<ApiResponse2> {

    public final PremiumServicesManager2 manager;
    public final String productCode;

    /**
     * Constructor.
     *
     * @param manager     instance of the {@link PremiumServicesManager2}
     * @param productCode The produce code.
     */
    public SubscriptionStatusCallback(PremiumServicesManager2 manager, String productCode) {
        this.manager = manager;
        this.productCode = productCode;
    }

    @Override
    public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
        LogHelper.appendAndLog(new StringBuilder("Response for get subscription status. "
                + "ResponseProduct code="), productCode, "PremiumServicesManagerImpl", "getPremiumServiceSubscriptionStatus.onResponse");
        // Decremented on success and on failure alike, so the fetch completes after the last
        // answer whatever its outcome.
        manager.serviceCount--;

        // Update the service, by product code
        findPremiumServiceItem(productCode, response.body());
        // Finish process when all calls were answered
        if (manager.services != null && manager.serviceCount == 0) {
            manager.fetching = false;
            manager.notifyListenersListChanged();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse2> call, Throwable throwable) {
        UiLog.warn("PremiumServicesManagerImpl", "getPremiumServiceSubscriptionStatus.onFailure",
                "Unable to get premium service status for product=" + productCode + ". Reason=" + throwable.getMessage());
        manager.serviceCount--;
        // Finish process when all calls were answered
        PremiumServicesManager2.finishFetch(manager);
    }

    /**
     * Searches and returns the first occurrence when the service product code matches the one it's
     * checking, and updates its status.
     *
     * @return the {@link PremiumServiceItem} instance. Null if no match was found.
     */
    private PremiumServiceItem findPremiumServiceItem(String productCode, ApiResponse2 responseItem) {
        if (manager.services != null && responseItem != null) {
            for (PremiumServiceItem item : manager.services) {
                // Only the first item with a matching product code is updated.
                if (item.productCode.equals(productCode)) {
                    // The server status is stored as given: 1 unsubscribed, 2 pending, 3 subscribed.
                    item.status = responseItem.getStatus();
                    return item;
                }
            }
        }
        return null;
    }
}
