/*
 * Probes network reachability on a background thread and hands one of the RESULT_ codes to the
 * connectivity manager. doInBackground first requests a fixed 204 endpoint, where a successful
 * reply with any other status is treated as a captive portal. Only when no portal is seen does it
 * send HEAD requests to the supplied urls, stopping at the first success. onPostExecute wraps the
 * code in a task that is queued through ThreadManager on a strand keyed by the manager's internal
 * name, so the result is handled off the main thread.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Url;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;

import java.util.List;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class WifiConnectivityTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Codes returned by doInBackground. RESULT_UNKNOWN is never returned there and only seeds the
     * portal check's response code.
     */
    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED_INITIAL_NETWORK_LOGIN = 2;
    public static final int RESULT_FAILED_LOGIN_PORTAL = 3;

    public CallbackAdapter2 presenter;
    public List<String> urlsToCheck;

    public WifiConnectivityTask(@NonNull CallbackAdapter2 presenter,
                                @NonNull List<String> urlsToCheck) {
        this.presenter = presenter;
        this.urlsToCheck = urlsToCheck;
    }

    /**
     * Executed on a background thread
     */
    @Override
    public Integer doInBackground(Void... voids) {
        // A detected portal skips the url checks. Otherwise a portal yields 3, no reachable url
        // yields 2, and a reachable url yields 1.
        boolean yes = isCaptivePortal();
        int ret = RESULT_OK;
        if (yes) {
            ret = RESULT_FAILED_LOGIN_PORTAL;
        } else {
            boolean hasConnection = hasUrlConnection();
            if (!hasConnection) {
                ret = RESULT_FAILED_INITIAL_NETWORK_LOGIN;
            }
        }
        return ret;
    }

    /**
     * Executed on the main thread
     */
    @Override
    public void onPostExecute(@NonNull Integer result) {
        super.onPostExecute(result);
        UiLog.info("WifiConnectivityTask", "onPostExecute", "result=" + result);

        if (presenter != null) {
            // Auto-unboxing. result is never null because doInBackground always returns a boxed
            // int.
            int resultCode = result;
            // presenter.target must be a WifiConnectivityManagerImpl, or this cast throws.
            WifiConnectivityManagerImpl manager = (WifiConnectivityManagerImpl) presenter.target;
            WmcTask.Builder taskBuilder = new WmcTask.Builder("WifiConnectivityManager".concat(".getPresenceDataListCallback"));
            taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("WifiConnectivityManager".concat(".internal")));
            taskBuilder.setRunnable(new ConnectivityResultRunnable(manager, resultCode, 1));
            ThreadManager.execute(taskBuilder.build());
        }
    }

    /**
     * Checks if connected WiFi configurations require captive portal login.
     */
    private boolean isCaptivePortal() {
        // ok stays false if the request throws, so a failed request never counts as a portal.
        boolean ok = false;
        int httpResponseCode = RESULT_UNKNOWN;
        String baseUrl = "https://clients3.google.com/";
        PinningOptions pinningOptions = new PinningOptions("WifiConnectivity", false, "", false, "");
        OkHttpClient.Builder clientBuilder = OkHttpClientBuilderFactory.INSTANCE.createDefaultBuilder(pinningOptions);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(clientBuilder.build());
        builder.baseUrl(baseUrl);
        CaptivePortalService service = builder.build().create(CaptivePortalService.class);
        try {
            Call<Void> pingCall = service.fetchGenerate204();
            Response<Void> execute = pingCall.execute();
            httpResponseCode = execute.raw().code();
            UiLog.debug("WifiConnectivityTask", "isCaptivePortal", "Http Code=" + httpResponseCode);
            ok = execute.isSuccessful();
        } catch (Exception e) {
            UiLog.debug("WifiConnectivityTask", "isCaptivePortal", "Request to captive portal failed, " + e.getMessage());
        }

        // Evaluate result
        ok = ok && (httpResponseCode != 204);

        // At this point ok means the request succeeded but did not return 204. For example, 204
        // means no portal, 200 means portal, and 404 or an exception means no portal.
        if (ok) {
            Configuration config = ConfigurationCache.INSTANCE.configuration;
            // This block only logs a warning and never changes the returned value. A missing
            // config or a missing key counts as disabled.
            boolean onforegroundregister = false;
            try {
                if (config != null) {
                    onforegroundregister = config.getBoolean("/wcl/session/onforegroundregister");
                }
            } catch (Configuration.ConfigNotFound configNotFound) {
                onforegroundregister = false;
            }
            if (!onforegroundregister) {
                UiLog.warn("WifiConnectivityTask", "isCaptivePortal", "ForegroundRegister is disabled. The app may not be able to reconnect after the web portal login");
            }
        }
        return ok;
    }

    /**
     * Checks if any of the urls provided are reachable.
     */
    private boolean hasUrlConnection() {
        // Stays false on an empty url list, an invalid first url, or when every request fails.
        boolean found = false;
        List<String> urls = urlsToCheck;
        if (!CollectionUtils2.isEmptyCollection(urls)) {
            Configuration config = ConfigurationCache.INSTANCE.configuration;
            // Defaults to 5000 ms and may be replaced by the configured value. It is passed to the
            // client builder as its readTimeout argument.
            int timeoutInMilli = 5 * 1000;
            try {
                if (config != null) {
                    timeoutInMilli = config.getInt("/application/serviceproviderext/captiveportal/conntimeout");
                }
            } catch (Configuration.ConfigNotFound configNotFound) {
                // do nothing, we use default value
            }
            long readTimeout = timeoutInMilli;
            // The root of the first url is the client's base url; each call then passes its own url.
            String baseUrl = urls.get(0);
            OkHttpClientBuilderFactory factory = OkHttpClientBuilderFactory.INSTANCE;
            PinningOptions pinningOptions = new PinningOptions("WifiConnectivity", false, "", false, "");
            OkHttpClient.Builder clientBuilder = factory.createClientBuilder(pinningOptions,
                    HttpLoggingInterceptor.Level.BASIC, "", "", factory.getDefaultAuthSchemes(), readTimeout);
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(clientBuilder.build());
            try {
                builder.baseUrl(HttpUrl.get(baseUrl).resolve("/"));
            } catch (IllegalArgumentException e) {
                UiLog.debug("WifiConnectivityTask", "hasUrlConnection",
                        "Invalid base url=" + baseUrl + ", " + e.getMessage());
                // An invalid first url ends the whole check with false, and the remaining urls are
                // not tried.
                return found;
            }
            UrlConnectivityService service = builder.build().create(UrlConnectivityService.class);
            for (String url : urls) {
                // Empty entries are skipped without a request.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                try {
                    Call<Void> pingCall = service.checkUrl(url);
                    Response<Void> execute = pingCall.execute();
                    int httpResponseCode = execute.raw().code();
                    UiLog.debug("WifiConnectivityTask", "hasUrlConnection",
                            "Http request. Url=" + url + " | Code=" + httpResponseCode);

                    // Any 2xx status stops the loop. A non-2xx status or an exception moves on to
                    // the next url, and the last outcome decides the result.
                    found = execute.isSuccessful();
                    if (found) {
                        break;
                    }
                } catch (Exception e) {
                    UiLog.debug("WifiConnectivityTask", "hasUrlConnection",
                            "Request to url=" + url + " failed, " + e.getMessage());
                }
            }
        }
        return found;
    }


    /**
     * Service used to reach an arbitrary url.
     */
    public interface UrlConnectivityService {
        @HEAD
        Call<Void> checkUrl(@Url String url);
    }

    /**
     * Service used to reach the captive portal check endpoint.
     */
    public interface CaptivePortalService {
        @GET("generate_204")
        Call<Void> fetchGenerate204();
    }
}
