package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.dortatra.wcl.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * Default premium services manager implementation.
 */
public class PremiumServicesManager2 implements ConfigurationCache.ConfigChangeListener {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String TAG = "PremiumServicesManagerImpl";

    public PremiumServicesApi premiumServicesApi;
    public List<PremiumServiceItem> services;
    /**
     * Copy-on-write lets a listener add or remove listeners during a notification loop without a
     * ConcurrentModificationException.
     */
    public List<ItemListener2> listeners = new CopyOnWriteArrayList<>();
    public int serviceCount;
    public boolean fetching;

    /**
     * Presenter initialization
     */
    public PremiumServicesManager2() {
        // Registered before setUpApi, so every later configuration change rebuilds the client and
        // refetches the list.
        ConfigurationCache.INSTANCE.listeners.add(this);
        setUpApi();
    }

    /**
     * Returns the service with the given name, or null if there is none.
     */
    public static PremiumServiceItem findServiceByName(PremiumServicesManager2 presenter, String name) {
        // Requires services to be non-null. It is null until the first list response, and again
        // after each setUpApi.
        for (PremiumServiceItem item : presenter.services) {
            if (item.productCode.equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Notifies the list once no service requests are pending.
     */
    public static void finishFetch(PremiumServicesManager2 presenter) {
        // Notifies only once serviceCount reaches zero. Until then fetching stays true and
        // listeners receive no list.
        if (presenter.serviceCount == 0) {
            presenter.fetching = false;
            presenter.notifyListenersListChanged();
        }
    }

    /**
     * Notifies the listeners that the state of a service changed.
     */
    public static void notifyStateChanged(PremiumServicesManager2 presenter, PremiumServiceItem item, boolean changed) {
        for (ItemListener2 listener : presenter.listeners) {
            listener.onItemSelectionChanged(item, changed);
        }
    }

    /**
     * Applies the status returned by the server to the service with the given name.
     */
    public static void updateServiceStatus(PremiumServicesManager2 presenter, String name, ApiResponse2 response) {
        List<PremiumServiceItem> services = presenter.services;
        // Before the first list response the update is dropped, because there is no item to apply
        // it to.
        if (services != null) {
            for (PremiumServiceItem item : services) {
                if (item.productCode.equals(name)) {
                    // The server status is stored as given: 1 unsubscribed, 2 pending, 3 subscribed.
                    item.status = response.getStatus();
                    presenter.notifyServiceUpdated(item);
                    return;
                }
            }
        }
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean firstRun) {
        UiLog.debug(TAG, "onConfigurationUpdated", "onConfigurationUpdate");
        // Any configuration change may alter the URL or credentials, so the client is rebuilt and
        // the cached list dropped.
        setUpApi();
    }

    public void fetchPremiumServicesList() {
        // Without URL, username and password no request is sent, and fetching is left unchanged.
        if (!hasCredentials()) {
            UiLog.warn(TAG, "fetchPremiumServicesList", "Unable to subscribe service. There's no config data available to make a request");
            return;
        }

        // Cleared by finishFetch once all detail requests are done, or directly on failure.
        fetching = true;

        ActionHolder actionHolder = new ActionHolder();
        Gson builder = new GsonBuilder().create();

        // All three API calls post to the same relative path. Only the JSON body, here an
        // ActionHolder, tells them apart.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), builder.toJson(actionHolder));
        premiumServicesApi.fetchServices(body).enqueue(new Callback<ProductsHolder>() {

            @Override
            public void onResponse(Call<ProductsHolder> call, Response<ProductsHolder> response) {
                UiLog.debug(TAG, "fetchPremiumServicesList.onResponse", "Response for get premium service list available");

                ProductsHolder products = response.body();
                // Cleared in place rather than replaced, so the list reference listeners received
                // through onItemsAdded shows the new contents.
                if (services == null) {
                    services = new CopyOnWriteArrayList<>();
                } else {
                    services.clear();
                }

                if (products == null) {
                    // A null body leaves the list empty and no detail requests are sent.
                    serviceCount = 0;
                } else {
                    List<ProductInfo> productsList = products.getProducts();
                    for (ProductInfo info : productsList) {
                        PremiumServiceItem item = new PremiumServiceItem(info.getProductCode(), info.getProductName());
                        services.add(item);
                    }

                    // One detail request is sent per item below. For example, 3 products give
                    // serviceCount 3, and finishFetch notifies only when it is back to 0.
                    serviceCount = services.size();
                }

                for (PremiumServiceItem item : services) {
                    final String name = item.productCode;
                    // fetch service additional details
                    PremiumServiceRequest action = new PremiumServiceRequest("Detail", name);

                    Gson builder = new GsonBuilder().create();
                    final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), builder.toJson(action));
                    // Each detail callback gets the presenter and the service name, so its result
                    // can be matched to the right item.
                    premiumServicesApi.fetchServiceDetail(body).enqueue(new PremiumServiceDetailsCallback(PremiumServicesManager2.this, name));
                }
            }

            @Override
            public void onFailure(Call<ProductsHolder> call, Throwable t) {
                UiLog.warn(TAG, "fetchPremiumServicesList.onFailure", "Unable to retrieve premium services list. Reason=" + t.getMessage());
                // finishFetch notifies the list only if serviceCount is already zero.
                fetching = false;
                finishFetch(PremiumServicesManager2.this);
            }
        });
    }

    public void subscribePremiumService(String name) {
        if (!hasCredentials()) {
            UiLog.warn(TAG, "subscribePremiumService", "Unable to subscribe service. There's no config data available to make a request");
            return;
        }

        // Captured before the status is overwritten, so a failed request can restore it.
        final int status = getServiceStatus(name);
        // Status 2 is applied and announced before the request is sent. It is replaced by the
        // server status on response, or reverted on failure.
        setServiceStatus(name, 2);
        final PremiumServiceRequest action = new PremiumServiceRequest("Subscribe", name);
        Gson builder = new GsonBuilder().create();

        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), builder.toJson(action));
        premiumServicesApi.subscribe(body).enqueue(new Callback<ApiResponse2>() {
            @Override
            public void onResponse(Call<ApiResponse2> call, Response<ApiResponse2> response) {
                UiLog.debug(TAG, "subscribePremiumService.onResponse", "Response for set subscription. ResponseProduct code=" + name);

                // The server's status is final; the status saved earlier is not used on this path.
                updateServiceStatus(PremiumServicesManager2.this, name, response.body());
            }

            @Override
            public void onFailure(Call<ApiResponse2> call, Throwable t) {
                UiLog.warn(TAG, "subscribePremiumService.onFailure", "Unable to subscribe premium service=" + name + ". Reason=" + t.getMessage());
                // Restoring the previous status also notifies listeners through onItemAdded.
                setServiceStatus(name, status);

                // findServiceByName returns null if the name is no longer in the list, and
                // listeners receive that null item.
                notifyStateChanged(PremiumServicesManager2.this, findServiceByName(PremiumServicesManager2.this, name), true);
            }
        });
    }

    /**
     * Returns the current status for a given service
     * @param name the service name
     * @return the current status for the given service. Returns 1 otherwise
     */
    public final int getServiceStatus(String name) {

        // Requires services to be non-null. A name not in the list yields status 1.
        for (PremiumServiceItem item : services) {
            if (item.productCode.equals(name)) {
                return item.getStatus();
            }
        }

        return 1;
    }

    /**
     * Sets up the retrofit api.
     */
    public final void setUpApi() {
        // The cached list and count are reset even when credentials are missing, leaving services
        // null.
        services = null;
        serviceCount = 0;

        if (hasCredentials()) {
            OkHttpClient.Builder builder = OkHttpClientBuilderFactory.INSTANCE.createDefaultBuilder(new PinningOptions("PremiumServices", false, "", false, ""));
            // Every request carries the interceptor's basic authentication. hasCredentials has
            // already checked that username and password are set.
            builder.addInterceptor(BasicAuthInterceptor.INSTANCE);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            retrofitBuilder.client(builder.build());
            // Base URL comes from configuration; the API paths are relative to it.
            retrofitBuilder.baseUrl(ConfigurationCache.INSTANCE.getPremiumFeatureUrl());

            Gson builderObj = new GsonBuilder().create();
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(builderObj));
            Retrofit retrofit = retrofitBuilder.build();

            premiumServicesApi = retrofit.create(PremiumServicesApi.class);

            // A successful rebuild always starts a new list fetch.
            fetchPremiumServicesList();
        }
    }

    /**
     * Checks if we have all the necessary credentials for this feature
     * @return true if credentials are available
     */
    public final boolean hasCredentials() {
        // True only when URL, username and password are all non-empty. A missing configuration or
        // a ConfigNotFound counts as empty.
        ConfigurationCache cache = ConfigurationCache.INSTANCE;
        String url = cache.getPremiumFeatureUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String username;
        Configuration configuration = cache.configuration;
        if (configuration != null) {
            try {
                username = configuration.getString("/application/serviceproviderext/premiumfeature/premiumfeatureusername");
            } catch (Configuration.ConfigNotFound notFound) {
                username = "";
            }
        } else {
            username = "";
        }
        if (TextUtils.isEmpty(username)) {
            return false;
        }

        String password = "";
        Configuration passwordConfiguration = ConfigurationCache.INSTANCE.configuration;
        if (passwordConfiguration != null) {
            try {
                password = passwordConfiguration.getString("/application/serviceproviderext/premiumfeature/premiumfeaturepassword");
            } catch (Configuration.ConfigNotFound notFound) {
                // no password configured
            }
        }
        return !TextUtils.isEmpty(password);
    }

    /**
     * Sets the service status
     * @param name   the service name
     * @param status new status
     */
    public final void setServiceStatus(String name, int status) {
        if (services == null) {
            return;
        }

        for (PremiumServiceItem item : services) {
            if (item.productCode.equals(name)) {
                item.status = status;
                notifyServiceUpdated(item);
                break;
            }
        }
    }

    /**
     * Notifies the listeners that the premium service state changed
     * @param item service item to be notified
     */
    public final void notifyServiceUpdated(PremiumServiceItem item) {

        // Status changes are reported through onItemAdded, one call per listener.
        for (ItemListener2 listener : listeners) {
            listener.onItemAdded(item);
        }
    }

    /**
     * Notifies the listeners that the premium services list changed
     */
    public final void notifyListenersListChanged() {

        for (ItemListener2 listener : listeners) {
            // Passes the live services list, not a copy. It may be null if no response has
            // arrived.
            listener.onItemsAdded(services);
        }
    }

    /**
     * Retrofit interface to interact with the premium services api
     */
    public interface PremiumServicesApi {
        /**
         * Performs a request to fetch available premium services.
         * @param request the request body
         * @return the api call
         */
        @Headers("Content-Type:application/json")
        @POST("./")
        Call<ProductsHolder> fetchServices(@Body RequestBody request);

        /**
         * Performs a request to fetch details for a given premium service.
         * @param request the service details request
         * @return the api call
         */
        @Headers("Content-Type:application/json")
        @POST("./")
        Call<PremiumServiceDetails> fetchServiceDetail(@Body RequestBody request);

        /**
         * Performs a request to subscribe a given premium service.
         * @param request the subscribe request
         * @return the api call
         */
        @Headers("Content-Type:application/json")
        @POST("./")
        Call<ApiResponse2> subscribe(@Body RequestBody request);

        /**
         * Performs a request to unsubscribe a given premium service.
         * @param request the unsubscribe request
         * @return the api call
         */
        @Headers("Content-Type:application/json")
        @POST("./")
        Call<ApiResponse2> updateSubscription(@Body RequestBody request);

        /**
         * Performs a request for the subscription status of a given premium service.
         * @param request the status request
         * @return the api call
         */
        @Headers("Content-Type:application/json")
        @POST("./")
        Call<ApiResponse2> getSubscriptionStatus(@Body RequestBody request);
    }

}
