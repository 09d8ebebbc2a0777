/*
 * Turns each ComponentConfig into an HTTP request for chatbot listings, categories, a base catalog
 * or a chatbot profile, and reports the outcome to a listener held by that ComponentConfig.
 * processRequest picks a request method by kind. Each method checks its Retrofit proxy and URL on
 * the calling thread, then runs the call on a cached thread pool or the RxJava io scheduler. The
 * config and the four proxies are shared state that updateConfig rebuilds together, and the
 * config's JSON format version selects between two endpoint shapes. Profile requests are
 * deduplicated through a list of in-flight service ids.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

/**
 * Each instance owns its own thread pool, service proxies and in-flight list. The Gson instance is
 * the only object shared between instances.
 */
public final class RequestsManager {
    /**
     * Every Retrofit instance built in createService gets this base. The request methods also hand
     * each service call a full URL taken from the config.
     */
    private static final String BASE_URL = "http://chatbotapi.com/";
    /**
     * The chatbot failure paths pass the literal values 2 and 3 as error codes in several places.
     * These match the two constants, but changing a constant does not change those literal calls.
     */
    public static final int ERROR_REQUEST_FAILED = 2;
    public static final int ERROR_PARSE_FAILED = 3;

    /**
     * extractEtag reads this from the chatbot profile response. Its value goes to the callback
     * with either the parsed chatbot or the not-modified notice.
     */
    private static final String ETAG_HEADER = "Etag";
    /**
     * computeExpirationTime takes only the first Cache-Control value, splits it on
     * HEADER_SEPARATOR and looks for an entry holding MAX_AGE_PREFIX.
     */
    private static final String CACHE_CONTROL_HEADER = "Cache-Control";
    private static final String HEADER_SEPARATOR = ",";
    private static final String MAX_AGE_PREFIX = "max-age=";
    /**
     * Looked up with Headers.get, which matches header names without regard to case. Both
     * hasRetryAfter and getRetryDelaySeconds read it this way.
     */
    private static final String RETRY_AFTER_HEADER = "retry-after";

    /**
     * Public sort names compared with hj.getDescription() to choose sort flags for listing
     * requests. mapSortOrder translates each one into a server sort key below.
     */
    public static final String SORT_RECOMMENDED = "RECOMMENDED";
    public static final String SORT_TOP = "TOP";
    public static final String SORT_NEW = "NEW";

    /**
     * mapSortOrder sends these server sort keys, apart from SORT_STARTED_DATE, which
     * requestSubscribed sends on every call. SORT_RECOMMENDED_KEY holds the same text as
     * SORT_RECOMMENDED.
     */
    private static final String SORT_SUBSCRIPTIONS_DESC = "NUMBER_OF_SUBSCRIPTIONS_DESC";
    private static final String SORT_CREATION_DATE = "CREATION_DATE";
    private static final String SORT_RECOMMENDED_KEY = "RECOMMENDED";
    private static final String SORT_STARTED_DATE = "STARTED_DATE";

    public static final int MAX_LIMIT = Integer.MAX_VALUE;
    public static final int DEFAULT_OFFSET = 0;

    /**
     * Pattern for the date form of a retry-after value. parseHttpDate uses it with Locale.US, so
     * English day and month abbreviations parse whatever the device locale is.
     */
    private static final String HTTP_DATE_PATTERN = "E, d MMM yyyy HH:mm:ss zzz";
    /**
     * Zero, returned by getRetryDelaySeconds whenever no usable retry-after value exists. The
     * caller treats the result as seconds, so a retry then starts without waiting.
     */
    private static final long DEFAULT_DELAY_MILLIS = 0;

    private static final String LOG_TAG = "RequestsManager";
    /**
     * Shared by all instances and used only by notifyCategoriesSuccess, which runs on pool
     * threads. A Gson instance can be used from several threads at once.
     */
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * Holds the service ids of chatbot profile requests in progress. The copy-on-write list makes
     * single calls such as contains and remove safe from any thread. requestChatbot still locks
     * the list so that its check and add happen as one step.
     */
    private final java.util.List<String> inFlightServiceIds = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Replaced by updateConfig. Runnables read it when they run, not when they are queued, so a
     * request queued before an update may use the new settings.
     */
    private ChatbotConfiguration config;
    /**
     * Runs the blocking Retrofit calls of every request method except requestChatbot, which uses
     * the RxJava io scheduler directly. A cached pool creates threads as needed and reuses idle
     * ones, so requests queued together run in parallel.
     */
    private final java.util.concurrent.Executor executor;

    /**
     * Null whenever the config had no OkHttpClient, because createService returns null in that
     * case. Each request method checks its proxy first and reports a failure to its listener if it
     * is missing.
     */
    private ProfileService chatbotService;
    private BaseCatalogApi baseCatalogService;
    private PagedResultApi categoriesService;
    private ChatbotSearchApi listingService;

    // region Constructor
    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
    public RequestsManager(@androidx.annotation.NonNull ChatbotConfiguration config) {
        AppServiceHolder.getInstance().debug(LOG_TAG, "constructor", "Initializing Requests Manager");
        // Assigned before the proxies are built, because createService reads this.config to get
        // the OkHttpClient.
        this.config = config;

        executor = java.util.concurrent.Executors.newCachedThreadPool();

        chatbotService = createService(ProfileService.class);
        baseCatalogService = createService(BaseCatalogApi.class);
        categoriesService = createService(PagedResultApi.class);
        listingService = createService(ChatbotSearchApi.class);
    }
    // endregion

    // region Public methods
    /**
     * Allows the caller to find out if the chatbot service is missing/null/not set.
     *
     * @return true if the service is missing. False otherwise.
     */
    public boolean isChatbotServiceNull() {
        // Reflects the latest createService result. After updateConfig with a config that lacks an
        // OkHttpClient, this and the three sibling checks turn true.
        return chatbotService == null;
    }

    /**
     * Allows the caller to find out if the listing service is missing/null/not set.
     *
     * @return true if the service is missing. False otherwise.
     */
    public boolean isListingServiceNull() {
        return listingService == null;
    }

    /**
     * Allows the caller to find out if the base catalog service is missing/null/not set.
     *
     * @return true if the service is missing. False otherwise.
     */
    public boolean isBaseCatalogServiceNull() {
        return baseCatalogService == null;
    }

    /**
     * Allows the caller to find out if the categories service is missing/null/not set.
     *
     * @return true if the service is missing. False otherwise.
     */
    public boolean isCategoriesServiceNull() {
        return categoriesService == null;
    }

    /**
     * Allows the caller to find out if there's a request in flight for a given service id.
     *
     * @param serviceId the service id
     * @return True if there is a request for the id. False otherwise.
     */
    public boolean isInFlight(String serviceId) {
        // True from the moment requestChatbot records an id until notifyChatbotSuccess,
        // notifyChatbotNotModified or notifyChatbotFailed removes it. Nickname and listing
        // requests never appear here.
        return inFlightServiceIds.contains(serviceId);
    }

    /**
     * Allows the caller to update all the available services with the credentials passed on the given config.
     *
     * @param config the configuration received.
     */
    public void updateConfig(@androidx.annotation.NonNull ChatbotConfiguration config) {
        // Set first because createService reads this.config. The executor and in-flight list are
        // kept. A listing request that has already copied its proxy into a local variable keeps
        // using that proxy until it finishes.
        this.config = config;
        chatbotService = createService(ProfileService.class);
        baseCatalogService = createService(BaseCatalogApi.class);
        categoriesService = createService(PagedResultApi.class);
        listingService = createService(ChatbotSearchApi.class);
    }

    /**
     * Kinds 0 to 8 each map to one request method; any other value only logs a warning and no
     * listener hears of it. The methods return nothing, so outcomes reach the caller only through
     * listeners on the ComponentConfig. They arrive on the calling thread when a check fails early
     * and otherwise on a worker thread.
     */
    public void processRequest(@androidx.annotation.NonNull ComponentConfig hj) {
        switch (hj.getKind()) {
            case 0:
                requestBaseCatalog(hj);
                break;
            case 1:
                requestCategories(hj);
                break;
            case 2:
                requestSubscribed(hj);
                break;
            case 3:
                requestLabel(hj);
                break;
            case 4:
                search(hj);
                break;
            case 5:
                requestSearchByNickname(hj);
                break;
            case 6:
                searchByCallABot(hj);
                break;
            case 7:
                requestChatbot(hj);
                break;
            case 8:
                requestAccountsCategory(hj);
                break;
            default:
                AppServiceHolder.getInstance().warn(LOG_TAG, "run", StringBuilderUtils.builderOf("Invalid request type = ").append(hj.getKind()).toString());
                break;
        }
    }

    @androidx.annotation.NonNull
    private Single<retrofit2.Response<okhttp3.ResponseBody>> buildChatbotCall(@androidx.annotation.NonNull String url, @androidx.annotation.NonNull ComponentConfig hj) {
        // The stored tag is sent with the profile request wrapped in double quotes, the quoted
        // form HTTP uses for entity tags. Only a missing quote is added: abc becomes "abc", and
        // "abc also becomes "abc". A value already quoted at both ends passes unchanged, and an
        // empty or null tag becomes null.
        String tag = hj.getTag();
        if (TextUtils.isEmpty(tag)) {
            tag = null;
        } else {
            if (!tag.startsWith("\"")) {
                tag = StringConcat5.concat("\"", tag);
            }

            if (!tag.endsWith("\"")) {
                tag = StringConcat5.concat(tag, "\"");
            }
        }
        // The chatbot is identified by hj.getIdentifier(), with the name argument null;
        // requestSearchByNickname does the reverse. Retrofit's RxJava adapter returns a cold
        // Single, so nothing is sent until requestChatbot subscribes, and each retry
        // resubscription sends the request again.
        return chatbotService.getProfile(
                url,
                Locale.getDefault().getLanguage(),
                config.getHomeOperator(),
                hj.getIdentifier(),
                null,
                config.getClientVendor(),
                tag,
                config.getJsonFormatVersion());
    }

    @androidx.annotation.NonNull
    private String extractEtag(@androidx.annotation.Nullable okhttp3.Headers headers) {
        // Returns an empty string, not null, when there are no headers, the header map is empty,
        // or no Etag entry exists. If the header repeats, only its first value is used.
        if (headers == null) {
            return "";
        }

        Map<String, List<String>> headerMap = headers.toMultimap();
        if (headerMap.isEmpty()) {
            return "";
        }

        java.util.List<String> etag = headerMap.get(ETAG_HEADER);
        return isNullOrEmpty(etag) ? "" : etag.get(0);
    }

    /**
     * Returns an absolute time in epoch milliseconds. Without headers or a usable max-age it falls
     * back to now plus config.getDefaultChatbotTtl(). notifyChatbotFailed passes null, so it
     * always gets that default.
     */
    private long computeExpirationTime(@androidx.annotation.Nullable okhttp3.Headers headers) {
        long now = System.currentTimeMillis();
        long defaultExpirationDate = now + config.getDefaultChatbotTtl();
        if (headers == null) {
            return defaultExpirationDate;
        }

        Map<String, java.util.List<String>> headerMap = headers.toMultimap();
        java.util.List<String> cacheControl = headerMap.get(CACHE_CONTROL_HEADER);
        if (isNullOrEmpty(cacheControl)) {
            return defaultExpirationDate;
        }

        // Only the first Cache-Control value is examined. For "public, max-age=3600" the entries
        // are "public" and " max-age=3600". The second is trimmed and stripped of its prefix to
        // "3600", giving a result 3600 * 1000 ms after the current time.
        String[] cacheControlSplit = cacheControl.get(0).split(HEADER_SEPARATOR);
        // String.split drops trailing empty strings, so this array is empty only when the value
        // consists of commas alone. An empty value still yields one empty entry, which then fails
        // the max-age test.
        if (cacheControlSplit.length == 0) {
            return defaultExpirationDate;
        }

        // The first entry that both holds the prefix and parses as a long wins. A non-numeric
        // max-age is skipped, and the loop tries later entries before falling back to the default.
        for (String entry : cacheControlSplit) {
            if (entry.contains(MAX_AGE_PREFIX)) {
                String maxAgeString = entry.trim().replace(MAX_AGE_PREFIX, "");
                try {
                    long maxAge = java.lang.Long.parseLong(maxAgeString) * 1000 + System.currentTimeMillis();
                    AppServiceHolder.getInstance().debug(LOG_TAG, "getExpirationDate", "expiration date obtained = " + maxAge);
                    return maxAge;
                } catch (java.lang.NumberFormatException e) {
                    // Do nothing.
                }
            }
        }

        return defaultExpirationDate;
    }

    @androidx.annotation.Nullable
    private java.util.Date parseHttpDate(@androidx.annotation.Nullable String date) {
        // A new formatter is created per call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between the threads that handle retries. Only
        // getRetryDelaySeconds calls this, always with a non-empty value.
        java.text.DateFormat formatter = new java.text.SimpleDateFormat(HTTP_DATE_PATTERN, Locale.US);
        try {
            return formatter.parse(date);
        } catch (java.text.ParseException e) {
            AppServiceHolder.getInstance().error(LOG_TAG, "getParsedDate", StringBuilderUtils.builderOf("ParseException = ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Returns the wait before the next retry in seconds, for use with Flowable.timer. A
     * retry-after value may be whole seconds or an HTTP date, so a plain number is tried first and
     * the date pattern second. Anything else gives DEFAULT_DELAY_MILLIS.
     */
    private long getRetryDelaySeconds(@androidx.annotation.Nullable okhttp3.Headers headers) {
        if (headers == null) {
            return DEFAULT_DELAY_MILLIS;
        }

        String retryAfter = headers.get(RETRY_AFTER_HEADER);
        if (TextUtils.isEmpty(retryAfter)) {
            AppServiceHolder.getInstance().debug(LOG_TAG, "getRetryDelayTime", "Invalid retry-after header.");
            return DEFAULT_DELAY_MILLIS;
        }

        long seconds;
        AppServiceHolder.getInstance().debug(LOG_TAG, "getRetryDelayTime", "Retry-after: " + retryAfter);
        try {
            // A value of "120" gives 120 seconds directly.
            seconds = java.lang.Long.parseLong(retryAfter);
        } catch (java.lang.NumberFormatException e) {
            AppServiceHolder.getInstance().debug(LOG_TAG, "getRetryDelayTime", "Unable to parse retry-after to long.");
            java.util.Date date = parseHttpDate(retryAfter);
            if (date == null) {
                AppServiceHolder.getInstance().debug(LOG_TAG, "getRetryDelayTime", "Unable to parse retry-after to date.");
                return DEFAULT_DELAY_MILLIS;
            }

            // For the date form, the wait is the distance from now truncated to whole seconds. A
            // date 1500 ms ahead gives 1 second, and a date already past gives a negative number.
            long date2diff = date.getTime() - System.currentTimeMillis();
            seconds = TimeUnit.MILLISECONDS.toSeconds(date2diff);
        }

        return seconds;
    }

    @androidx.annotation.Nullable
    private String mapSortOrder(@androidx.annotation.NonNull ComponentConfig hj) {
        // Maps the public sort name in hj.getDescription() to a server key: NEW to CREATION_DATE,
        // TOP to NUMBER_OF_SUBSCRIPTIONS_DESC and RECOMMENDED to RECOMMENDED. Any other value,
        // including null, yields null, because the constants are the receivers of equals.
        String sort = hj.getDescription();
        if (SORT_NEW.equals(sort)) {
            return SORT_CREATION_DATE;
        } else if (SORT_TOP.equals(sort)) {
            return SORT_SUBSCRIPTIONS_DESC;
        } else if (SORT_RECOMMENDED.equals(sort)) {
            return SORT_RECOMMENDED_KEY;
        }

        return null;
    }

    @androidx.annotation.Nullable
    private Integer parseCategoryId(@androidx.annotation.NonNull ComponentConfig hj) {
        // The category id travels in hj.getSubtitle(). Only the searchChatbots calls used for
        // formats other than version 2 need it as an Integer; the version-2 calls send the
        // subtitle string as it is.
        String categoryIdString = hj.getSubtitle();
        if (TextUtils.isEmpty(categoryIdString)) {
            return null;
        }

        Integer categoryId = null;
        try {
            // A subtitle of "12" gives 12. A subtitle of "twelve" is logged and yields null, the
            // same as an empty subtitle, so the request goes out without a category.
            categoryId = Integer.parseInt(categoryIdString);
        } catch (java.lang.NumberFormatException e) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "getUP20CategoryId", StringBuilderUtils.builderOf("Message=").append(e.getMessage()).toString());
        }
        return categoryId;
    }

    /**
     * A 503 is retried only when this returns true. A 408 is retried with or without the header.
     */
    private boolean hasRetryAfter(@androidx.annotation.Nullable okhttp3.Headers headers) {
        if (headers == null) {
            return false;
        }

        return !TextUtils.isEmpty(headers.get(RETRY_AFTER_HEADER));
    }

    private boolean isNullOrEmpty(@androidx.annotation.Nullable java.util.List<?> etag) {
        return etag == null || etag.isEmpty();
    }
    // endregion

    // region Request methods
    @androidx.annotation.Nullable
    private <T> T createService(@androidx.annotation.NonNull Class<T> serviceClass) {
        // Returns null when the config has no OkHttpClient. That null is what the is*ServiceNull
        // methods report and what every request method checks before sending.
        okhttp3.OkHttpClient okHttpClient = config.getOkHttpClient();
        if (okHttpClient == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "buildChatbotService", "config is missing mandatory parameters");
            return null;
        }

        // Each proxy gets its own Retrofit instance built on the config's OkHttpClient. The Gson
        // converter turns JSON bodies into typed results such as BotPage. The RxJava2 adapter lets
        // ProfileService methods return Single, while plain Call methods need no adapter.
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
        builder.client(okHttpClient);
        builder.baseUrl(BASE_URL);
        retrofit2.converter.gson.GsonConverterFactory converterFactory = retrofit2.converter.gson.GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory callAdapterFactory = retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create();
        builder.addCallAdapterFactory(callAdapterFactory);
        return builder.build().create(serviceClass);
    }

    private void requestAccountsCategory(@androidx.annotation.NonNull final ComponentConfig hj) {
        // The proxy is checked here so that a missing service fails on the caller's thread. The
        // runnable reads it again because updateConfig may replace it before the task runs;
        // requestLabel, requestSubscribed, search and searchByCallABot follow the same pattern.
        if (listingService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestAccountsCategory", "Unable to perform request.");
            notifyAccountsCategoryFailed(hj);
            return;
        }

        // The directory URL comes from the config and is validated with HttpUrl.parse before any
        // thread is used. The same URL then goes to the service method as its first argument.
        final String url = config.getChatbotDirectoryUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestAccountsCategory", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Copied into a local so that the null check and the call below use the same
                // proxy, even if updateConfig swaps the field in the meantime.
                final ChatbotSearchApi listingService = RequestsManager.this.listingService;
                if (listingService == null) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestAccountsCategory.run", "Unable to perform request.");
                    notifyAccountsCategoryFailed(hj);
                    return;
                }

                retrofit2.Call<BotPage> call;
                // Format version 2 uses searchChatbotsByCategory, with the raw subtitle as
                // category and no sort settings. Other versions use searchChatbots with the device
                // language, the parsed category id and sort flags. Boolean flags are passed as
                // true or null, never false.
                if (config.getJsonFormatVersion() == 2) {
                    call = listingService.searchChatbotsByCategory(
                            url,
                            null,
                            hj.getSubtitle(),
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            null,
                            null,
                            null,
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                } else {
                    call = listingService.searchChatbots(
                            url,
                            Locale.getDefault().getLanguage(),
                            null,
                            parseCategoryId(hj),
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            SORT_NEW.equals(hj.getDescription()) ? true : null,
                            hj.getLimit(),
                            null,
                            SORT_RECOMMENDED.equals(hj.getDescription()) ? true : null,
                            mapSortOrder(hj),
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                }

                retrofit2.Response<BotPage> response;
                try {
                    // execute blocks this pool thread until the response arrives. An IOException
                    // means the exchange itself failed. An HTTP error status does not throw but
                    // leaves body() null, so the check below reports those responses as failures
                    // too.
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestAccountsCategory.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifyAccountsCategoryFailed(hj);
                    return;
                }

                BotPage data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestAccountsCategory.run", "Server response is null");
                    notifyAccountsCategoryFailed(hj);
                    return;
                }

                notifyAccountsCategorySuccess(hj, data);
            }
        });
    }

    private void requestBaseCatalog(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (baseCatalogService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestBaseCatalog", "Unable to perform request.");
            notifyBaseCatalogFailed(hj);
            return;
        }

        // The base catalog URL is validated with HttpUrl.parse before the task is queued, the same
        // way as the directory requests.
        final String url = config.getChatbotBaseCatalogUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestBaseCatalog", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                retrofit2.Call<okhttp3.ResponseBody> call;
                // Version 2 sends the preferred languages from the config. Other versions call
                // getCatalogLocalized and send the device language instead.
                if (config.getJsonFormatVersion() == 2) {
                    call = baseCatalogService.getCatalog(
                            url,
                            hj.getLimit(),
                            config.getHomeOperator(),
                            config.getPreferredLanguages(),
                            config.getClientVendor(),
                            config.getClientVersion());
                } else {
                    call = baseCatalogService.getCatalogLocalized(
                            url,
                            Locale.getDefault().getLanguage(),
                            hj.getLimit(),
                            config.getHomeOperator(),
                            config.getClientVendor(),
                            config.getClientVersion());
                }

                retrofit2.Response<okhttp3.ResponseBody> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestBaseCatalog.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifyBaseCatalogFailed(hj);
                    return;
                }

                // Retrofit leaves body() null for non-2xx responses, so HTTP errors end here.
                okhttp3.ResponseBody data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestBaseCatalog.run", "response body is null");
                    notifyBaseCatalogFailed(hj);
                    return;
                }

                byte[] dataBytes;
                try {
                    // bytes() reads the whole body into memory and closes it, so the body can be
                    // read only once. Both the raw bytes and the decoded text are passed on.
                    dataBytes = data.bytes();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestBaseCatalog.run", "unable to obtain response bytes. e = " + e.getMessage());
                    notifyBaseCatalogFailed(hj);
                    return;
                }

                // Decoded with the platform default charset, which is UTF-8 on Android. An empty
                // result counts as a failure, so the parser is never given an empty document.
                final String baseCatalogString = new String(dataBytes);
                if (TextUtils.isEmpty(baseCatalogString)) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestBaseCatalog.run", "json response is empty");
                    notifyBaseCatalogFailed(hj);
                    return;
                }

                notifyBaseCatalogSuccess(hj, dataBytes, baseCatalogString);
            }
        });
    }

    private void requestCategories(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (categoriesService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestCategories", "Unable to perform request.");
            notifyCategoriesFailed(hj);
            return;
        }

        final String url = config.getChatbotStoreCategoriesUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestCategories", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                retrofit2.Call<okhttp3.ResponseBody> call;
                // Same split as the base catalog: version 2 sends preferred languages and other
                // versions send the device language. Both send hj.getLimit() and hj.getCount() for
                // paging.
                if (config.getJsonFormatVersion() == 2) {
                    call = categoriesService.search(
                            url,
                            hj.getLimit(),
                            hj.getCount(),
                            config.getHomeOperator(),
                            config.getPreferredLanguages(),
                            config.getClientVendor(),
                            config.getClientVersion());
                } else {
                    call = categoriesService.searchLocalized(
                            url,
                            Locale.getDefault().getLanguage(),
                            hj.getLimit(),
                            hj.getCount(),
                            config.getHomeOperator(),
                            config.getClientVendor(),
                            config.getClientVersion());
                }

                retrofit2.Response<okhttp3.ResponseBody> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestCategories.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifyCategoriesFailed(hj);
                    return;
                }

                okhttp3.ResponseBody data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestCategories.run", "Server response is null");
                    notifyCategoriesFailed(hj);
                    return;
                }

                byte[] dataBytes;
                try {
                    dataBytes = data.bytes();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestCategories.run", "unable to obtain response bytes. e = " + e.getMessage());
                    notifyCategoriesFailed(hj);
                    return;
                }

                final String categoriesString = new String(dataBytes);
                if (TextUtils.isEmpty(categoriesString)) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestCategories.run", "json response is empty");
                    notifyCategoriesFailed(hj);
                    return;
                }

                // Only the text is passed on. notifyCategoriesSuccess hands it both to Gson and to
                // ChatbotDiscoveryParser.parseCategories.
                notifyCategoriesSuccess(hj, categoriesString);
            }
        });
    }

    private void requestChatbot(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (chatbotService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestChatbot", "Unable to perform request.");
            // Error code 1 is used only when the chatbot service is missing; an unparseable URL
            // gets ERROR_REQUEST_FAILED. Both calls run on the caller's thread, and
            // notifyChatbotFailed also removes hj.getIdentifier() from the in-flight list.
            notifyChatbotFailed(hj, 1, 0);
            return;
        }

        final String url = config.getChatbotInfoUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestChatbot", "Unable to perform request. invalid url");
            notifyChatbotFailed(hj, ERROR_REQUEST_FAILED, 0);
            return;
        }

        // The contains check and the add run under the list's monitor, so two threads asking for
        // the same id cannot both start a request. A duplicate is dropped with only a log entry
        // and its listener gets nothing. The first request's completion is what clears the id.
        synchronized (inFlightServiceIds) {
            if (inFlightServiceIds.contains(hj.getIdentifier())) {
                AppServiceHolder.getInstance().error(LOG_TAG, "requestChatbot", "There is already a request for " + hj.getIdentifier() + ", discarding...");
                return;
            }

            inFlightServiceIds.add(hj.getIdentifier());
        }

        // Shared by the retry predicate, which raises it on each error the chain produces, and by
        // onError, which reports it. With a limit of 2 and three 408 responses in a row, the count
        // reaches 1 and 2 (both retried), then 3 stops retrying and onError reports 3. A 404 on
        // the first try stops at once with a count of 1.
        final java.util.concurrent.atomic.AtomicInteger failedAttempts = new java.util.concurrent.atomic.AtomicInteger(0);
        Single<retrofit2.Response<okhttp3.ResponseBody>> call = buildChatbotCall(url, hj);

        // Responses other than 304 and successful ones are turned into errors.
        Function<retrofit2.Response<okhttp3.ResponseBody>, SingleSource<retrofit2.Response<okhttp3.ResponseBody>>> responseMapper = new Function<retrofit2.Response<okhttp3.ResponseBody>, SingleSource<retrofit2.Response<okhttp3.ResponseBody>>>() {
            @Override
            public SingleSource<retrofit2.Response<okhttp3.ResponseBody>> apply(retrofit2.Response<okhttp3.ResponseBody> response) {
                // Retrofit's isSuccessful covers only codes 200 to 299, so a 304 needs this
                // separate check. Without it, a not-modified answer would become an HttpException
                // and end in failure.
                if (response.code() == 304) {
                    return Single.just(response);
                }

                if (response.isSuccessful()) {
                    return Single.just(response);
                }
                // HttpException keeps the Response, and the retry handler reads its status code
                // and retry-after header from there.
                retrofit2.HttpException httpError = new retrofit2.HttpException(response);
                return Single.error(httpError);
            }
        };
        // The Response-typed Single from Retrofit emits a value for every HTTP status. This step
        // is what turns error statuses into errors that retryWhen can see.
        Single<retrofit2.Response<okhttp3.ResponseBody>> observable = call.flatMap(responseMapper);

        // Retries on 503 with a retry-after header and on 408, up to the configured number of attempts.
        final Function<Flowable<Throwable>, Publisher<?>> retryHandler = new Function<Flowable<Throwable>, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Flowable<Throwable> throwableObservable) {
                Predicate<Throwable> filter = new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) {
                        // The count rises on every error, retryable or not. Once it exceeds
                        // config.getChatbotDownloadMaxRetries(), takeWhile completes the handler's
                        // stream, which ends the chain in onError without another attempt.
                        return failedAttempts.incrementAndGet() <= config.getChatbotDownloadMaxRetries();
                    }
                };
                Flowable<Throwable> errorObservable = throwableObservable.takeWhile(filter);
                Function<Throwable, Flowable<?>> mapper = new Function<Throwable, Flowable<?>>() {
                    @Override
                    public Flowable<?> apply(Throwable throwable) {
                        AppServiceHolder.getInstance().warn(LOG_TAG, "requestChatbot.apply", "Going to retry with throwable action " + throwable);
                        if (throwable instanceof retrofit2.HttpException) {
                            retrofit2.HttpException wrapper = (retrofit2.HttpException) throwable;
                            if (wrapper.code() == 503 && hasRetryAfter(wrapper.response().headers())) {
                                AppServiceHolder.getInstance().debug(LOG_TAG, "requestChatbot.apply", "Number of retries available for 503");
                                // When the timer emits, retryWhen resubscribes, and the cold
                                // Single sends the request again after getRetryDelaySeconds()
                                // seconds.
                                return Flowable.timer(getRetryDelaySeconds(wrapper.response().headers()), TimeUnit.SECONDS);
                            }

                            if (wrapper.code() == 408) {
                                AppServiceHolder.getInstance().debug(LOG_TAG, "requestChatbot.apply", "Number of retries available for 408");
                                // A 408 without retry-after gets a zero-second delay from
                                // getRetryDelaySeconds, so it is retried at once.
                                return Flowable.timer(getRetryDelaySeconds(wrapper.response().headers()), TimeUnit.SECONDS);
                            }
                        }

                        // Network exceptions, other HTTP codes and a 503 without retry-after end
                        // retrying here and reach onError with this throwable.
                        return Flowable.error(throwable);
                    }
                };
                return errorObservable.flatMap(mapper);
            }
        };

        // Every path in this observer ends in one of the three notifyChatbot methods, and each of
        // them clears the id from the in-flight list.
        SingleObserver<retrofit2.Response<okhttp3.ResponseBody>> chatbotObserver = new SingleObserver<retrofit2.Response<okhttp3.ResponseBody>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                AppServiceHolder.getInstance().debug(LOG_TAG, "requestChatbot.onSubscribe", "onSubscribe");
            }

            @Override
            public void onSuccess(retrofit2.Response<okhttp3.ResponseBody> stringResponse) {
                AppServiceHolder.getInstance().debug(LOG_TAG, "requestChatbot.onSuccess", "onSuccess");

                // Only 304 and 2xx responses reach this point. A 200 with a body goes to the
                // parser and a 200 without one fails with code 3. A 304 passes the new headers on.
                // Any other 2xx code, such as 204, fails with code 2.
                okhttp3.Response response2 = stringResponse.raw();
                final int statusCode = response2.code();
                if (statusCode == 200) {
                    okhttp3.ResponseBody body = stringResponse.body();
                    if (body == null) {
                        AppServiceHolder.getInstance().warn(LOG_TAG, "requestChatbot.onSuccess", "Invalid body response");
                        notifyChatbotFailed(hj, 3, 0);
                    } else {
                        notifyChatbotSuccess(hj, body, response2.headers());
                    }
                } else if (statusCode == 304) {
                    notifyChatbotNotModified(hj, response2.headers());
                } else {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestChatbot.onSuccess", StringUtils2.concat("Success was called, but the HTTP code ", statusCode, " was not expected"));
                    notifyChatbotFailed(hj, 2, 0);
                }
            }

            @Override
            public void onError(Throwable e) {
                // attempts is the number of errors counted by the retry predicate, so it includes
                // the final error that stopped the retries.
                int attempts = failedAttempts.get();
                AppServiceHolder.getInstance().debug(LOG_TAG, "requestChatbot.onError", "onError " + e + " | FailedAttempts: " + attempts);
                notifyChatbotFailed(hj, 2, attempts);
            }
        };

        // The chain is subscribed on the io scheduler. subscribe lets a NullPointerException
        // escape unchanged and wraps any other throwable in a new NullPointerException with the
        // original as its cause, so the caller sees a single exception type either way.
        observable.retryWhen(retryHandler).subscribeOn(Schedulers.io()).subscribe(chatbotObserver);
    }

    private void requestLabel(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (listingService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestLabel", "Unable to perform request.");
            notifyLabelFailed(hj);
            return;
        }

        final String url = config.getChatbotDirectoryUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestLabel", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ChatbotSearchApi listingService = RequestsManager.this.listingService;
                if (listingService == null) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestLabel.run", "Unable to perform request.");
                    notifyLabelFailed(hj);
                    return;
                }

                retrofit2.Call<BotPage> call;
                // For labels, version 2 sends the subtitle as category text along with the sort
                // flags and mapSortOrder. Other versions send the same sort settings but no
                // category at all.
                if (config.getJsonFormatVersion() == 2) {
                    call = listingService.searchChatbotsByCategory(
                            url,
                            null,
                            hj.getSubtitle(),
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            SORT_NEW.equals(hj.getDescription()) ? true : null,
                            hj.getLimit(),
                            null,
                            SORT_RECOMMENDED.equals(hj.getDescription()) ? true : null,
                            mapSortOrder(hj),
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                } else {
                    call = listingService.searchChatbots(
                            url,
                            Locale.getDefault().getLanguage(),
                            null,
                            null,
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            SORT_NEW.equals(hj.getDescription()) ? true : null,
                            hj.getLimit(),
                            null,
                            SORT_RECOMMENDED.equals(hj.getDescription()) ? true : null,
                            mapSortOrder(hj),
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                }

                retrofit2.Response<BotPage> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestLabel.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifyLabelFailed(hj);
                    return;
                }

                BotPage data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestLabel.run", "Server response is null");
                    notifyLabelFailed(hj);
                    return;
                }

                notifyLabelSuccess(hj, data);
            }
        });
    }

    private void requestSearchByNickname(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (chatbotService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestSearchByNickname", "Unable to perform request.");
            notifySearchByNicknameFailed(hj);
            return;
        }

        final String url = config.getChatbotInfoUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestSearchByNickname", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Looks the chatbot up by hj.getName(), with no identifier and no entity tag. The
                // Single is subscribed from this pool thread, but subscribeOn moves the HTTP call
                // to the io scheduler. Nickname lookups have no retry and no in-flight tracking.
                Single<retrofit2.Response<okhttp3.ResponseBody>> observable = chatbotService.getProfile(
                        url,
                        Locale.getDefault().getLanguage(),
                        config.getHomeOperator(),
                        null,
                        hj.getName(),
                        config.getClientVendor(),
                        null,
                        config.getJsonFormatVersion());

                SingleObserver<retrofit2.Response<okhttp3.ResponseBody>> observer = new SingleObserver<retrofit2.Response<okhttp3.ResponseBody>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        AppServiceHolder.getInstance().debug(LOG_TAG, "requestSearchByNickname.onSubscribe", "onSubscribe");
                    }

                    @Override
                    public void onSuccess(retrofit2.Response<okhttp3.ResponseBody> response) {
                        AppServiceHolder.getInstance().debug(LOG_TAG, "requestSearchByNickname.onSuccess", StringBuilderUtils.builderOf("success = ").append(response.isSuccessful()).toString());
                        // Only responses that response.isSuccessful() accepts reach the parser. Any other
                        // status goes straight to failure.
                        if (response.isSuccessful()) {
                            notifySearchByNicknameSuccess(hj, response.body());
                        } else {
                            notifySearchByNicknameFailed(hj);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppServiceHolder.getInstance().debug(LOG_TAG, "requestSearchByNickname.onError", StringBuilderUtils.builderOf("error = ").append(e.getMessage()).toString());
                        notifySearchByNicknameFailed(hj);
                    }
                };
                // This uses the same wrapping rule as the chatbot subscription, on the io
                // scheduler. A NullPointerException passes through and anything else becomes one
                // with the original as cause. Here it is thrown on an executor thread, not to the
                // caller of processRequest.
                observable.subscribeOn(Schedulers.io()).subscribe(observer);
            }
        });
    }

    private void requestSubscribed(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (listingService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "requestSubscribed", "Unable to perform request.");
            notifySubscribedFailed(hj);
            return;
        }

        final String url = config.getChatbotDirectoryUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "requestSubscribed", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ChatbotSearchApi listingService = RequestsManager.this.listingService;
                if (listingService == null) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "requestSubscribed.run", "Unable to perform request.");
                    notifySubscribedFailed(hj);
                    return;
                }

                retrofit2.Call<BotPage> call;
                if (config.getJsonFormatVersion() == 2) {
                    // Subscribed contacts use a fixed sort by SORT_STARTED_DATE. They pass true in
                    // the argument position where most other listing requests pass null, with no
                    // category or name filter. The two versions differ only in the method called
                    // and the device language.
                    call = listingService.searchChatbotsByCategory(
                            url,
                            null,
                            null,
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            null,
                            null,
                            SORT_STARTED_DATE,
                            hj.getCount(),
                            true,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                } else {
                    call = listingService.searchChatbots(
                            url,
                            Locale.getDefault().getLanguage(),
                            null,
                            null,
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            null,
                            null,
                            SORT_STARTED_DATE,
                            hj.getCount(),
                            true,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                }

                retrofit2.Response<BotPage> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestSubscribed.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifySubscribedFailed(hj);
                    return;
                }

                BotPage data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "requestSubscribed.run", "Server response is null");
                    notifySubscribedFailed(hj);
                    return;
                }

                notifySubscribedSuccess(hj, data);
            }
        });
    }

    private void search(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (listingService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "search", "Unable to perform request.");
            notifySearchFailed(hj);
            return;
        }

        final String url = config.getChatbotDirectoryUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "search", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ChatbotSearchApi listingService = RequestsManager.this.listingService;
                if (listingService == null) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "search.run", "Unable to perform request.");
                    notifySearchFailed(hj);
                    return;
                }

                retrofit2.Call<BotPage> call;
                if (config.getJsonFormatVersion() == 2) {
                    // The keyword from hj.getName() goes in the slot that the other listing
                    // requests leave null. Version 2 sends the subtitle as category text, and
                    // other versions send the parsed id. No sort order is sent.
                    call = listingService.searchChatbotsByCategory(
                            url,
                            null,
                            hj.getSubtitle(),
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            hj.getName(),
                            null,
                            null,
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                } else {
                    call = listingService.searchChatbots(
                            url,
                            Locale.getDefault().getLanguage(),
                            null,
                            parseCategoryId(hj),
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            hj.getName(),
                            null,
                            null,
                            hj.getCount(),
                            null,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                }

                retrofit2.Response<BotPage> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "search.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifySearchFailed(hj);
                    return;
                }

                BotPage data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "search.run", "Server response is null");
                    notifySearchFailed(hj);
                    return;
                }

                notifySearchSuccess(hj, data);
            }
        });
    }

    private void searchByCallABot(@androidx.annotation.NonNull final ComponentConfig hj) {
        if (listingService == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "searchByCallABot", "Unable to perform request.");
            notifyCallABotFailed(hj);
            return;
        }

        final String url = config.getChatbotDirectoryUrl();
        if (okhttp3.HttpUrl.parse(url) == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "searchByCallABot", "Unable to perform request. invalid url");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ChatbotSearchApi listingService = RequestsManager.this.listingService;
                if (listingService == null) {
                    AppServiceHolder.getInstance().warn(LOG_TAG, "searchByCallABot.run", "Unable to perform request.");
                    notifyCallABotFailed(hj);
                    return;
                }

                retrofit2.Call<BotPage> call;
                if (config.getJsonFormatVersion() == 2) {
                    // Both versions pass true as the first flag argument after the URL or
                    // language. They also pass true in the position that requestSubscribed sets.
                    // Version 2 sends an empty string in the keyword position, while other
                    // versions send hj.getName().
                    call = listingService.searchChatbotsByCategory(
                            url,
                            true,
                            null,
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            "",
                            null,
                            null,
                            hj.getCount(),
                            true,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                } else {
                    call = listingService.searchChatbots(
                            url,
                            Locale.getDefault().getLanguage(),
                            true,
                            null,
                            config.getChatbotVersion(),
                            config.getClientVendor(),
                            config.getClientVersion(),
                            null,
                            config.getHomeOperator(),
                            null,
                            hj.getLimit(),
                            hj.getName(),
                            null,
                            null,
                            hj.getCount(),
                            true,
                            config.getMsisdn(),
                            config.getPreferredLanguages(),
                            hj.getMinScore(),
                            hj.getMaxScore());
                }

                retrofit2.Response<BotPage> response;
                try {
                    response = call.execute();
                } catch (java.io.IOException e) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "searchByCallABot.run", StringBuilderUtils.builderOf("Request failed. e = ").append(e.getMessage()).toString());
                    notifyCallABotFailed(hj);
                    return;
                }

                BotPage data = response.body();
                if (data == null) {
                    AppServiceHolder.getInstance().error(LOG_TAG, "searchByCallABot.run", "Server response is null");
                    notifyCallABotFailed(hj);
                    return;
                }

                notifySearchCallABotSuccess(hj, data);
            }
        });
    }
    // endregion

    // region Message sending
    private void notifyAccountsCategorySuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull BotPage data) {
        AppServiceHolder.getInstance().debug(
                LOG_TAG,
                "onAccountsCategorySuccess",
                StringBuilderUtils.builderOf(" category id = ")
                        .append(hj.getSubtitle())
                        .append("; itemsReturned = ")
                        .append(data.getItemsReturned())
                        .append("; offset = ")
                        .append(data.getStartIndex())
                        .append("; limit = ")
                        .append(hj.getLimit())
                        .append("; totalItems = ")
                        .append(data.getTotalItems())
                        .toString());

        // The response is logged before the listener check, so results are logged even with no
        // listener, and parsing happens only when a listener exists. The offset passed back is the
        // server's start index, not the requested one.
        FileResultListener spaceCallback = hj.getBorder();
        if (spaceCallback == null) {
            return;
        }

        java.util.List<Chatbot> list = ChatbotDiscoveryParser.parseChatbotsList(data);
        spaceCallback.onChatbotsResult(list, hj.getSubtitle(), data.getStartIndex());
    }

    private void notifyAccountsCategoryFailed(ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onAccountsCategoryRequestFailed",
                StringBuilderUtils.builderOf(" category id = ")
                        .append(hj.getSubtitle())
                        .append("; offset = ")
                        .append(hj.getCount())
                        .toString());

        FileResultListener handler = hj.getBorder();
        if (handler != null) {
            // Failure reports the subtitle and hj.getCount(), the value the log above labels as
            // offset.
            handler.onFileResult(hj.getSubtitle(), hj.getCount());
        }
    }

    private void notifyChatbotSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull okhttp3.ResponseBody body, @androidx.annotation.NonNull okhttp3.Headers headers) {
        AppServiceHolder.getInstance().debug(LOG_TAG, "onChatbotRequestSuccess", StringBuilderUtils.builderOf("serviceId = ").append(hj.getIdentifier()).toString());

        ChatbotMessageCallback callback = hj.getCallback();
        if (callback != null) {
            // Parsing happens only when a callback exists. Without one, the response is discarded
            // and only the in-flight entry is cleared below.
            Chatbot item = ChatbotInformationParser.parseChatbotDetailed(body);
            if (item == null) {
                AppServiceHolder.getInstance().warn(LOG_TAG, "onChatbotRequestSuccess", "failed to parse chatbot");
                notifyChatbotFailed(hj, 3, 0);
                return;
            }

            java.lang.String receivedServiceId = item.getServiceId();
            // TextUtils.equals treats two nulls as equal and a null against a value as different.
            // A mismatch is reported with error code 4; the early return still clears the
            // in-flight entry, because notifyChatbotFailed removes the id.
            if (!TextUtils.equals(receivedServiceId, hj.getIdentifier())) {
                AppServiceHolder.getInstance().warn(LOG_TAG, "onChatbotRequestSuccess",
                        StringBuilderUtils.builderOf("The chatbot serviceId is not the same as the one requested. RequestServiceID: ")
                                .append(hj.getIdentifier())
                                .append(" | ReceivedServiceID: ")
                                .append(receivedServiceId)
                                .toString());

                notifyChatbotFailed(hj, 4, 0);
                return;
            }
            // The entity tag and the expiry time are both read from this response's headers.
            callback.onMessageReceived(hj.getIdentifier(), item, extractEtag(headers), computeExpirationTime(headers));
        }
        // Removed only after the listener runs, so isInFlight still reports true while the
        // callback executes.
        inFlightServiceIds.remove(hj.getIdentifier());
    }

    private void notifyChatbotNotModified(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull okhttp3.Headers headers) {
        AppServiceHolder.getInstance().debug(LOG_TAG, "onChatbotRequestSuccessWithNotModified", StringBuilderUtils.builderOf("serviceId = ").append(hj.getIdentifier()).toString());

        ChatbotMessageCallback callback = hj.getCallback();
        if (callback != null) {
            // A 304 carries no chatbot, so only the identifier, the refreshed entity tag and the
            // new expiry go to onMessageFailed.
            callback.onMessageFailed(hj.getIdentifier(), extractEtag(headers), computeExpirationTime(headers));
        }
        inFlightServiceIds.remove(hj.getIdentifier());
    }

    private void notifyChatbotFailed(@androidx.annotation.NonNull ComponentConfig hj, int errorCode, int failedAttempts) {
        AppServiceHolder.getInstance().debug(LOG_TAG, "onChatbotRequestFailed", StringBuilderUtils.builderOf("serviceId = ").append(hj.getIdentifier()).toString());

        ChatbotMessageCallback callback = hj.getCallback();
        if (callback != null) {
            // With null headers, the tag is empty and the expiry is now plus the default TTL.
            // hj.isEnabled() and the attempt count are passed through unchanged.
            callback.onMessageSent(hj.getIdentifier(), errorCode, extractEtag(null), computeExpirationTime(null), failedAttempts, hj.isEnabled());
        }
        inFlightServiceIds.remove(hj.getIdentifier());
    }

    private void notifyBaseCatalogSuccess(@androidx.annotation.NonNull ComponentConfig hj, byte[] fileSchedule, @androidx.annotation.NonNull String fullResult) {
        DataCallback callback = hj.getListener();
        if (callback == null) {
            return;
        }

        // The decoded text is parsed into the overview, while the raw bytes and hj.isRequired() go
        // to the listener as they are.
        callback.onDataReceived(ChatbotDiscoveryParser.parseOverview(fullResult), fileSchedule, hj.isRequired());
    }

    private void notifyBaseCatalogFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        DataCallback callback = hj.getListener();
        // A failed base catalog request is reported through onStarted, the only call this listener
        // receives on failure.
        if (callback != null) {
            callback.onStarted();
        }
    }

    private void notifyCategoriesSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull String fullResult) {
        ItemsListener callback = hj.getRenderer();
        if (callback == null) {
            return;
        }

        // errorFlag starts at 0 and takes the uncategorized-accounts count only when Gson yields
        // one. If Gson throws one of the caught exceptions, result is null and errorFlag stays 0,
        // but the listener still receives parseCategories output for the same text.
        int errorFlag = 0;
        CategorizedAccounts result;
        try {
            // Gson maps the JSON onto CategorizedAccounts. Malformed JSON, or a structure Gson
            // cannot bind, surfaces as one of the exceptions caught below.
            java.lang.Object jsonObject = gson.fromJson(fullResult, CategorizedAccounts.class);
            result = (CategorizedAccounts) CategorizedAccounts.class.cast(jsonObject);
            if (result.getUncategorizedAccounts() != null) {
                errorFlag = result.getUncategorizedAccounts();
            }
        } catch (com.google.gson.JsonSyntaxException | java.lang.IllegalArgumentException | java.lang.IllegalStateException e) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "onCategoriesRequestSuccess", StringBuilderUtils.builderOf("Exception e: ").append(e.getMessage()).toString());
            result = null;
        }

        callback.onItemsReceived(ChatbotDiscoveryParser.parseCategories(fullResult, result), errorFlag);
    }

    private void notifyCategoriesFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        ItemsListener callback = hj.getRenderer();
        if (callback != null) {
            // Failure reaches this listener through onConnected.
            callback.onConnected();
        }
    }

    private void notifyLabelSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull BotPage data) {
        AppServiceHolder.getInstance().debug(
                LOG_TAG,
                "onLabelRequestSuccess",
                StringBuilderUtils.builderOf("label = ")
                        .append(hj.getDescription())
                        .append("; itemsReturned = ")
                        .append(data.getItemsReturned())
                        .append("; offset = ")
                        .append(data.getStartIndex())
                        .append("; limit = ")
                        .append(hj.getLimit())
                        .append("; totalItems = ")
                        .append(data.getTotalItems())
                        .append("; categoryId = ")
                        .append(hj.getSubtitle())
                        .toString());

        // Logged before the listener check. The label from hj.getDescription() goes back together
        // with the list and the server's start index.
        ChatUpdateListener2 spaceCallback = hj.getTheme();
        if (spaceCallback == null) {
            return;
        }

        List<Chatbot> list = ChatbotDiscoveryParser.parseChatbotsList(data);
        spaceCallback.onMessagesChanged(list, hj.getDescription(), data.getStartIndex());
    }

    private void notifyLabelFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onLabelRequestFailed",
                StringBuilderUtils.builderOf("label = ")
                        .append(hj.getDescription())
                        .append("; offset = ")
                        .append(hj.getCount())
                        .toString());

        ChatUpdateListener2 handler = hj.getTheme();
        if (handler != null) {
            // Failure returns the label and hj.getCount(), so the listener can match the failed
            // page.
            handler.onStatusChanged(hj.getDescription(), hj.getCount());
        }
    }

    private void notifySearchByNicknameSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.Nullable okhttp3.ResponseBody body) {
        AppServiceHolder.getInstance().debug(LOG_TAG, "onSearchByNicknameSuccess", StringBuilderUtils.builderOf("nickname = ").append(hj.getName()).toString());

        ChatbotNicknameCallback spaceCallback = hj.getStyle();
        if (spaceCallback == null) {
            return;
        }

        // A null parse result is turned into the failure callback, so onEntryUpdated only receives
        // a parsed chatbot.
        Chatbot chatbot = ChatbotInformationParser.parseChatbotDetailed(body);
        if (chatbot == null) {
            AppServiceHolder.getInstance().warn(LOG_TAG, "onSearchByNicknameSuccess", "failed to parse chatbot");
            notifySearchByNicknameFailed(hj);
            return;
        }

        spaceCallback.onEntryUpdated(hj.getName(), chatbot);
    }

    private void notifySearchByNicknameFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onSearchByNicknameFailed", StringBuilderUtils.builderOf("nickname = ").append(hj.getName()).toString());

        ChatbotNicknameCallback handler = hj.getStyle();
        if (handler != null) {
            handler.onEntryRemoved(hj.getName());
        }
    }

    private void notifySearchCallABotSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull BotPage data) {
        AppServiceHolder.getInstance().debug(
                LOG_TAG,
                "onSearchCallABotSuccess",
                StringBuilderUtils.builderOf("keyword = ")
                        .append(hj.getName())
                        .append("; itemsReturned = ")
                        .append(data.getItemsReturned())
                        .append("; offset = ")
                        .append(data.getStartIndex())
                        .append("; limit = ")
                        .append(hj.getLimit())
                        .append("; totalItems = ")
                        .append(data.getTotalItems())
                        .toString());

        CallABotListener spaceCallback = hj.getLayout();
        if (spaceCallback == null) {
            return;
        }

        java.util.List<Chatbot> list = ChatbotDiscoveryParser.parseChatbotsList(data);
        // Only the parsed list is passed on; unlike the other listing results, no offset goes with
        // it.
        spaceCallback.onChatbotsLoaded(list);
    }

    private void notifyCallABotFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onSearchCallABotFailed", "");

        CallABotListener handler = hj.getLayout();
        if (handler != null) {
            // onFailure takes no arguments, so nothing about the request is reported back to this
            // listener.
            handler.onFailure();
        }
    }

    private void notifySearchSuccess(@androidx.annotation.NonNull ComponentConfig hj, @androidx.annotation.NonNull BotPage data) {
        AppServiceHolder.getInstance().debug(
                LOG_TAG,
                "onSearchSuccess",
                StringBuilderUtils.builderOf("keyword = ")
                        .append(hj.getName())
                        .append("; itemsReturned = ")
                        .append(data.getItemsReturned())
                        .append("; offset = ")
                        .append(data.getStartIndex())
                        .append("; limit = ")
                        .append(hj.getLimit())
                        .append("; totalItems = ")
                        .append(data.getTotalItems())
                        .append("; categoryId = ")
                        .append(hj.getSubtitle())
                        .toString());

        ChatbotSearchResultCallback spaceCallback = hj.getImageSource();
        if (spaceCallback == null) {
            return;
        }

        List<Chatbot> list = ChatbotDiscoveryParser.parseChatbotsList(data);
        // The keyword from hj.getName() goes back first, so the listener can match the results to
        // its query.
        spaceCallback.onResults(hj.getName(), list);
    }

    private void notifySearchFailed(@androidx.annotation.NonNull ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onSearchFailed", StringBuilderUtils.builderOf("keyword = ").append(hj.getName()).toString());

        ChatbotSearchResultCallback spaceCallback = hj.getImageSource();
        if (spaceCallback != null) {
            // Failure returns the keyword alone.
            spaceCallback.onFailure(hj.getName());
        }
    }

    private void notifySubscribedSuccess(ComponentConfig hj, BotPage data) {
        AppServiceHolder.getInstance().debug(
                LOG_TAG,
                "onSubscribedRequestSuccess",
                StringBuilderUtils.builderOf("itemsReturned = ")
                        .append(data.getItemsReturned())
                        .append("; offset = ")
                        .append(data.getStartIndex())
                        .append("; limit = ")
                        .append(hj.getLimit())
                        .append("; totalItems = ")
                        .append(data.getTotalItems())
                        .toString());

        ContactsCallback callback = hj.getSpacing();
        if (callback == null) {
            return;
        }

        List<Chatbot> list = ChatbotDiscoveryParser.parseChatbotsList(data);
        // Contacts come back with the server's start index. On failure, notifySubscribedFailed
        // sends hj.getCount() through onProgress instead.
        callback.onContactsLoaded(list, data.getStartIndex());
    }

    private void notifySubscribedFailed(ComponentConfig hj) {
        AppServiceHolder.getInstance().error(LOG_TAG, "onSubscribedRequestFailed", StringBuilderUtils.builderOf("offset = ").append(hj.getCount()).toString());

        ContactsCallback callback = hj.getSpacing();
        if (callback != null) {
            callback.onProgress(hj.getCount());
        }
    }
    // endregion

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
        /**
         * With source retention, the annotation itself is discarded at compile time, while these
         * int constants remain usable as ordinary compile-time constants.
         */
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
        int MODE_FOUR = 4;
        int MODE_FIVE = 5;
    }
}
