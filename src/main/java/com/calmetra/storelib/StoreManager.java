/*
 * Coordinates store requests and their results through one lazily created shared instance. Each
 * request method logs, checks the ready flag, builds a MessageRecord with the catalogue and
 * environment read from the shared StoreConfigurationImpl, and submits it to requestQueue, usually
 * passing this manager as the callback. Results return through the on… and handle… methods, which
 * update catalogCache and fan out to the matching listener lists. A successful package metadata
 * result asks each matching PackageListener which part to download next and requests it. Before
 * ready is set, calls record a pending flag, return null, or are dropped, and
 * scheduleNewPackagesCheck runs CheckNewPackagesTask on a repeating Timer.
 */
package com.calmetra.storelib;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.BackgroundCallback;
import unnamed.BaseCatalogCallback;
import unnamed.CatalogCallback;
import unnamed.CatalogListener;
import unnamed.CategoryCallback;
import unnamed.CheckNewPackagesTask;
import unnamed.ContactRecord2;
import unnamed.ContactUpdateListener;
import unnamed.PackageProgressListener;
import androidx.annotation.Keep;
import unnamed.LabelCallback;
import unnamed.ListCallback;
import unnamed.LogHelper;
import unnamed.LogSink;
import unnamed.MessageRecord;
import unnamed.OperationsManager;
import unnamed.PackageCallback;
import unnamed.PackageListener;
import unnamed.PackagesListener;
import unnamed.PendingRequestsHandler;
import unnamed.PreferencesManager;
import unnamed.StoreLoadingCallback;
import unnamed.StickerLists;
import unnamed.StickerPackCallback;
import unnamed.StoreCache;
import unnamed.StoreConfigurationImpl;
import unnamed.SharedHelperHolder;
import unnamed.StoreLibUtils;
import unnamed.StorePackage;
import unnamed.StringBuilderUtils;
import unnamed.StringConcat;
import unnamed.StringUtils2;
import unnamed.Strings;
import unnamed.BaseCatalogChangedCallback;
import unnamed.AccountChangedCallback;
import unnamed.CollectionUtils2;

/**
 * This class manages all the Store operations and keeps the metadata and resources repositories
 * updated.
 */
@Keep
public class StoreManager implements BaseCatalogCallback, CatalogCallback, LabelCallback, CategoryCallback, PackageCallback {

    //STATIC VARIABLES
    public static volatile StoreManager instance;

    //VARIABLES
    public List<PackageListener> packageListeners = new ArrayList<>();
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so listeners can be added or removed while a
     * notify loop is running on another thread.
     */
    public List<CatalogListener> catalogListeners = new CopyOnWriteArrayList<>();
    public List<BaseCatalogChangedCallback> baseCatalogListeners = new CopyOnWriteArrayList<>();
    public List<StickerPackCallback> labelListeners = new CopyOnWriteArrayList<>();
    public List<ListCallback> categoryListeners = new CopyOnWriteArrayList<>();
    public List<PackagesListener> packagesListeners = new CopyOnWriteArrayList<>();
    public List<ContactUpdateListener> catalogPackageListeners = new CopyOnWriteArrayList<>();
    public List<StoreLoadingCallback> loadingListeners = new CopyOnWriteArrayList<>();
    public List<PackageProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    public final Set<AccountChangedCallback> accountListeners = CollectionUtils2.newConcurrentSet();
    public StoreCache catalogCache;
    public OperationsManager requestQueue;
    public PendingRequestsHandler downloadStore;
    /**
     * Counters keyed by package id; the resources and full download failure handlers remove a
     * package's entry.
     */
    public Map<String, Integer> failureCounts = new ConcurrentHashMap<>();
    /**
     * Set when loadBaseCatalog is called before ready, so the request can be made once the manager
     * is ready.
     */
    public boolean pendingBaseCatalog;
    /**
     * Set by requestMyCatalog when called before ready, and cleared by refreshMyCatalog before it
     * asks again.
     */
    public boolean pendingMyCatalog;
    /**
     * Set by requestCategories when called before ready.
     */
    public boolean pendingCategories;
    /**
     * Last valid interval, in milliseconds, passed to scheduleNewPackagesCheck; it is not updated
     * when that method is given a ttl of zero or less.
     */
    public long requestTtl;
    /**
     * Repeating timer for the new-packages check; scheduleNewPackagesCheck cancels it and replaces
     * it on every call.
     */
    public Timer refreshTimer;
    /**
     * Gates most requests and cache reads; volatile so a change made on one thread is seen by
     * callers on other threads without locking.
     */
    public volatile boolean ready;

    /**
     * Get an instance of the {@link StoreManager}.
     *
     * @return the instance of the {@link StoreManager}.
     */
    @Keep
    public static StoreManager getInstance() {
        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second check inside the lock stops two racing threads from both constructing one. This
        // relies on instance being volatile, so other threads never see a partly built object.
        if (StoreManager.instance == null) {
            synchronized (StoreManager.class) {
                if (StoreManager.instance == null) {
                    StoreManager.instance = new StoreManager();
                }
            }
        }
        return StoreManager.instance;
    }

    public final void notifyProgress(String packageId, int progress) {
        for (PackageProgressListener listener : progressListeners) {
            listener.onProgress(packageId, progress);
        }
    }

    /**
     * Used by handleLabelPackages for follow-up pages (offset above zero); the list may be null
     * when the request failed.
     */
    public final void notifyLabelPagePackages(String label, List<StorePackage> data) {
        for (StickerPackCallback listener : labelListeners) {
            listener.onPackagesRefreshed(label, data);
        }
    }

    /**
     * Used by handleLabelPackages for a first page, after that page has been cached; the list may
     * be null when the request failed.
     */
    public final void notifyLabelPackages(String label, List<StorePackage> data) {
        for (StickerPackCallback listener : labelListeners) {
            listener.onPackagesUpdated(label, data);
        }
    }

    public final void notifyLoadingChanged(boolean isLoading) {
        for (StoreLoadingCallback listener : loadingListeners) {
            listener.onResult(isLoading);
        }
    }

    public final void notifyCatalogPackagesLoaded(String type, List<StorePackage> data) {
        for (ContactUpdateListener listener : catalogPackageListeners) {
            listener.onContactsAdded(type, data);
        }
    }

    public final void notifyCatalogPackagesAppended(String type, List<StorePackage> data) {
        for (ContactUpdateListener listener : catalogPackageListeners) {
            listener.onContactsRemoved(type, data);
        }
    }

    public final void notifyPackagesUpdated(@Nullable String label, @Nullable List<StorePackage> data) {
        for (PackagesListener listener : packagesListeners) {
            listener.onSearchResultUpdated(label, data);
        }
    }

    public final void notifyPackagesChanged(@Nullable String label, @Nullable List<StorePackage> data) {
        for (PackagesListener listener : packagesListeners) {
            listener.onSearchResultAdded(label, data);
        }
    }

    public void fetchBaseCatalog(String type, int limit, boolean isUserAction,
                                 @NonNull BaseCatalogCallback callback) {
        // No ready check here; loadBaseCatalog does that check before calling this method.
        LogSink.logger.logInfo("StoreManager", "baseCatalogRequest", StringUtils2.concat("type = ", type, "; limit = ", limit));
        Map<String, String> requestParams = StoreLibUtils.buildRequestParams();
        String server = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreCatalogue();
        String tenant = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreEnvironment();
        // The leading 1 marks this request kind: requestCatalog uses 0, packages 2, categories 3
        // and my catalog 4. The given callback goes in a slot of its own, separate from the slots
        // the other request kinds use for this manager.
        MessageRecord request = new MessageRecord(1, type, limit,
                0, null, isUserAction, requestParams, null, null, null,
                0, null, 0, false, null, null, null,
                0, server, tenant, callback, null, null, null, null, null);
        requestQueue.submit(request);
    }

    /**
     * Request to fetch a catalog.
     *
     * @param type           type of the catalog.
     * @param label          label of the catalog.
     * @param category       category of the catalog.
     * @param query          search keywords.
     * @param recommendation recommendation filter.
     * @param limit          the maximum number of packages to fetch.
     * @param offset         the position in the catalog to start fetching from.
     * @param mode           determines the package that needs to be obtained.
     */
    public final void requestCatalog(String type, String label, String category, String query,
                                     String recommendation, int limit, int offset, int mode) {
        // Only non-empty filters go into the log text. For example, label "new", other filters
        // empty, offset 20 and limit 10 give " label = new; offset = 20; limit = 10".
        String requestDescription = "";
        String requestLabel = label;
        if (!TextUtils.isEmpty(requestLabel)) {
            requestDescription = StringConcat.concat(requestDescription, " label = ", requestLabel, ";");
        }
        String requestCategory = category;
        if (!TextUtils.isEmpty(requestCategory)) {
            requestDescription = StringConcat.concat(requestDescription, " category = ", requestCategory, ";");
        }
        String requestSearch = query;
        if (!TextUtils.isEmpty(requestSearch)) {
            requestDescription = StringConcat.concat(requestDescription, " searchKeyWords = ", requestSearch, ";");
        }
        String requestRecommended = recommendation;
        if (!TextUtils.isEmpty(requestRecommended)) {
            requestDescription = StringConcat.concat(requestDescription, " recommended = ", requestRecommended, ";");
        }
        requestDescription += " offset = " + offset + ";";
        requestDescription += " limit = " + limit;
        LogSink.logger.logInfo("StoreManager", "catalogRequest", requestDescription);

        // Always zero here; no mask is applied to catalog requests.
        int requestMask = 0;
        Map<String, String> requestParams = StoreLibUtils.buildRequestParams();
        String server = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreCatalogue();
        String tenant = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreEnvironment();
        // This manager is passed as the catalog callback, and the request is not marked as a user
        // action.
        MessageRecord request = new MessageRecord(0, type, limit,
                offset, requestSearch, false, requestParams, requestLabel, requestCategory,
                requestRecommended, requestMask, null, mode, false, null, null,
                null, 0, server, tenant, null, this, null, null, null, null);
        requestQueue.submit(request);
    }

    /**
     * Method that requests all the Categories available in the Catalog.
     */
    public final void requestCategories() {
        // Logged before the readiness check, so a call that is only deferred still appears in the
        // log.
        LogSink.logger.logInfo("StoreManager", "categoriesRequest", "");

        if (!ready) {
            this.pendingCategories = true;
            return;
        }

        Map<String, String> requestParams = StoreLibUtils.buildRequestParams();
        String server = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreCatalogue();
        String tenant = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreEnvironment();
        MessageRecord request = new MessageRecord(3, null, 0, 0, null,
                false, requestParams, null, null, null, 0, null, 0, false,
                null, null, null, 0, server, tenant, null, null, this, null, null, null);
        requestQueue.submit(request);
    }

    @Override
    public void onBaseCatalogOperationFinished(boolean success, @Nullable StickerLists result,
                                               @Nullable byte[] rawContent, boolean isUserAction) {
        // A success with a null result counts as a failure, and listeners are then told with null.
        if (success && result != null) {
            LogSink.logger.logDebug("StoreManager", "onBaseCatalogOperationFinished", "successful operation | isUserAction=" + isUserAction);
            // Only user-triggered fetches record the latest new package in preferences.
            if (isUserAction) {
                saveLastNewPackage(result);
            }
            // The cache is saved before listeners run, so it already holds the new catalog when
            // they are called.
            catalogCache.saveBaseCatalog(rawContent, result);
            notifyBaseCatalogListeners(result);
        } else {
            LogSink.logger.logWarning("StoreManager", "onBaseCatalogOperationFinished", "unsuccessful operation");
            notifyBaseCatalogListeners(null);
        }
    }

    public void loadBaseCatalog(String type, int limit, boolean isUserAction) {
        // If not ready, the call is only noted in pendingBaseCatalog; the type, limit and
        // isUserAction values are not kept.
        if (!ready) {
            this.pendingBaseCatalog = true;
            return;
        }
        fetchBaseCatalog(type, limit, isUserAction, this);
    }

    public void refreshMyCatalog() {
        // The flag is cleared first; if the manager is still not ready, requestMyCatalog sets it
        // again.
        this.pendingMyCatalog = false;
        requestMyCatalog(0, null);
    }

    /**
     * Unlike the base catalog, categories and my catalog, this request is silently dropped when
     * not ready and no pending flag records it; the same holds for the label and recommended
     * variants below.
     */
    public void requestCatalogByCategory(String type, String category, String label, int offset, int limit) {
        if (!ready) {
            return;
        }
        requestCatalog(type, label, category, null, null, limit, offset, 0);
    }

    public void requestCatalogByLabel(String type, String label, int offset, int limit) {
        if (!ready) {
            return;
        }
        requestCatalog(type, label, null, null, null, limit, offset, 0);
    }

    public void requestRecommendedCatalog(String type, String recommendation, int offset, int limit) {
        if (!ready) {
            return;
        }
        requestCatalog(type, null, null, null, recommendation, limit, offset, 0);
    }

    @Nullable
    public StickerLists getCachedBaseCatalog() {
        // Null means either not ready or expired, so callers cannot tell the two cases apart.
        if (!ready) {
            return null;
        }

        // An expired base catalog is never returned, even though the cache still holds it.
        if (catalogCache.isBaseCatalogExpired()) {
            LogSink.logger.logWarning("StoreCache", "getCachedBaseCatalog", "current downloaded base catalog is expired");
            return null;
        } else {
            return catalogCache.baseCatalog;
        }
    }

    @Nullable
    public StorePackage getCachedPackage(String packageId) {
        if (!ready) {
            return null;
        }
        return catalogCache.findPackage(packageId);
    }

    /**
     * Handle the result of a request to obtain the list of packages associated to a specific label.
     *
     * @param success the operation success state.
     * @param label   the label associated with the list of packages requested.
     * @param request the original request.
     * @param data    the list of packages obtained.
     */
    public final void handleLabelPackages(boolean success, String label, MessageRecord request,
                                          List<StorePackage> data) {
        // The request must be non-null, because its offset (height) and type (name) are read.
        LogSink.logger.logDebug("StoreManager", "handleLabelPackagesResult", "success = " + success + "; label = " + label);
        // a positive offset means a further page was requested
        boolean paged = request.height > 0;

        if (success && data != null) {
            // Only first pages are cached, under the request's type and this label; follow-up
            // pages go to listeners without touching the cache.
            if (paged) {
                notifyLabelPagePackages(label, data);
            } else {
                catalogCache.saveListPackages(request.name, label, null, null, data);
                notifyLabelPackages(label, data);
            }
        } else {
            if (paged) {
                notifyLabelPagePackages(label, null);
            } else {
                notifyLabelPackages(label, null);
            }
        }
    }

    /**
     * Clear the new packages flag and notify the account listeners.
     */
    public void clearUserState() {
        ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setHasNewStorePackages(false);
        // Listeners receive false after the new-packages flag has been cleared.
        notifyAccountChanged(false);
    }

    /**
     * Request the user's Catalog from the server.
     *
     * @param type    the request type.
     * @param myLabel optional label to filter by.
     */
    public final void requestMyCatalog(int type, String myLabel) {
        LogSink.logger.logInfo("StoreManager", "myCatalogRequest", "request type = " + type);

        if (!ready) {
            this.pendingMyCatalog = true;
            return;
        }

        // Falls back to an empty string when AppUtils has no URI for the user.
        String uri = "";
        URI myUri = AppUtils.getMyUri();
        if (myUri != null) {
            uri = myUri.getUsername();
        }
        Map<String, String> requestParams = StoreLibUtils.buildRequestParams();
        String server = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreCatalogue();
        String tenant = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreEnvironment();
        // The limit of 10000 asks for the user's catalog in a single page at offset 0; the request
        // type and optional label are passed in their own slots.
        MessageRecord request = new MessageRecord(4, null, 10000, 0, null,
                false, requestParams, null, null, null, 0, myLabel, 0, false,
                null, uri, null, type, server, tenant, null, null, null, this, null, null);
        requestQueue.submit(request);
    }

    private void handlePackageMetadataResultFailed(MessageRecord request) {
        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultFailed",
                                  StringConcat.concatStrings(StringBuilderUtils.builderOf("metadata request for "), request.path, " failed"));

        // Following the cached parameter of requestPackageDownload, a failed request is added to
        // the pending requests instead of being dropped.
        if (request.cached) {
            downloadStore.listeners.add(request);
        }

        String packageId = request.path;
        // Listeners are chosen by the request's type (name), because no package metadata is
        // available on failure.
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.handlePackageMetadata(packageId, null, null, false);
            }
        }

        // The background callback is told the work is done only after every matching listener has
        // been notified.
        if (request.policy != null) {
            LogSink.logger.logWarning("StoreManager", "handlePackageMetadataResultFailed", "request failed, trigger listener");
            request.policy.onDone();
        }
    }

    private void handlePackageThumbnailsResultFailed(MessageRecord request) {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("failed to download thumbnails of "), request.path,
                LogSink.logger, "StoreManager", "handlePackageThumbnailsResultFailed");
        if (request.cached) {
            downloadStore.listeners.add(request);
        }
        String packageId = request.path;
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.handlePackageThumbnails(packageId, false);
            }
        }
    }

    private void handlePackageResourcesResultFailed(MessageRecord request) {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("failed to download resource files for "), request.path,
                LogSink.logger, "StoreManager", "handlePackageResourcesResultFailed");
        if (request.cached) {
            downloadStore.listeners.add(request);
        }
        String packageId = request.path;
        // The package's counter is cleared, so its next attempt starts again from no entry.
        failureCounts.remove(packageId);
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.onPackageResourcesData(packageId, false);
            }
        }
    }

    private void handlePackageFullResultFailed(MessageRecord request) {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("failed to download files for "), request.path,
                LogSink.logger, "StoreManager", "handlePackageFullResultFailed");
        if (request.cached) {
            downloadStore.listeners.add(request);
        }

        String packageId = request.path;
        // Same as the resources failure: the counter entry is removed before listeners learn the
        // download failed.
        failureCounts.remove(packageId);
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.handlePackageFullData(packageId, false);
            }
        }
    }

    private void handlePackageMetadataResultSuccess(MessageRecord request,
                                                    StorePackage result,
                                                    String packageUri) {
        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess",
                                  StringConcat.concatStrings(StringBuilderUtils.builderOf("metadata request for "), request.path, " successfully performed"));
        // The result is dereferenced here, so a metadata success must carry a non-null package. It
        // is cached before any listener is told about it.
        catalogCache.savePackage(result);

        String type = result.type;
        String packageId = result.packageId;
        String packageVersion = result.version;
        for (PackageListener listener : packageListeners) {
            // Unlike the other handlers, listeners are matched on the returned package's type, not
            // on the request's name.
            if (listener.isAvailableFor(type)) {
                LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", Strings.concat("(", packageId, ") sending to handler"));
                listener.handlePackageMetadata(packageId, result, packageUri, false);

                // This sits inside the listener loop, so the policy is told once for each matching
                // listener and never if none match.
                if (request.policy != null) {
                    LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", "request was successful, trigger listener");
                    request.policy.onMessage(packageId);
                }

                // the listener's download type decides which package part is requested next
                int downloadType = listener.shouldDownloadPackage(packageId);
                // Download types map to modes: 2 to thumbnails (mode 1), 3 to resources (mode 2),
                // 4 to full (mode 3), and 0 ends the process. For example, a listener returning 3
                // triggers a resources download, which also drops pending delete or uninstall
                // requests for the package. The cached flag is carried over and priority is 0.
                switch (downloadType) {
                    case 2:
                        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", Strings.concat("(", packageId, ") request thumbnails package download"));
                        requestPackageDownload(type, packageId, packageVersion, 1,
                                               0, request.cached);
                        break;
                    case 3:
                        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", Strings.concat("(", packageId, ") request resources package download"));
                        requestPackageDownload(type, packageId, packageVersion, 2, 0,
                                               request.cached);
                        break;
                    case 4:
                        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", Strings.concat("(", packageId, ") request full package download"));
                        requestPackageDownload(type, packageId, packageVersion, 3, 0,
                                               request.cached);
                        break;
                    case 0:
                        LogSink.logger.logDebug("StoreManager", "handlePackageMetadataResultSuccess", Strings.concat("(", packageId, ") package process is finished"));
                        break;
                    default:
                        LogSink.logger.logError("StoreManager", "handlePackageMetadataResultSuccess", StringUtils2.concat("(", packageId, ") Invalid download type: ", downloadType));
                        break;
                }
            }
        }
    }

    private void handlePackageThumbnailsResultSuccess(MessageRecord request) {
        LogSink.logger.logDebug("StoreManager", "handlePackageThumbnailsResultSuccess",
                                  StringConcat.concatStrings(StringBuilderUtils.builderOf("thumbnails for "), request.path, " downloaded"));
        String packageId = request.path;
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.handlePackageThumbnails(packageId, true);
            }
        }
    }

    private void handlePackageResourcesResultSuccess(MessageRecord request) {
        LogSink.logger.logDebug("StoreManager", "handlePackageResourcesResultSuccess",
                                  StringConcat.concatStrings(StringBuilderUtils.builderOf("resource files for "), request.path, " successfully downloaded"));
        String packageId = request.path;
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.onPackageResourcesData(packageId, true);
            }
        }
    }

    private void handlePackageFullResultSuccess(MessageRecord request) {
        LogSink.logger.logDebug("StoreManager", "handlePackageFullResultSuccess",
                                  StringConcat.concatStrings(StringBuilderUtils.builderOf("files for "), request.path, " successfully downloaded"));
        String packageId = request.path;
        for (PackageListener listener : packageListeners) {
            if (listener.isAvailableFor(request.name)) {
                listener.handlePackageFullData(packageId, true);
            }
        }
    }

    /**
     * Dispatches on the request's part: 0 metadata, 1 thumbnails, 2 resources, 3 full; any other
     * value is only logged.
     */
    public void onPackageOperationFailed(@NonNull MessageRecord request) {
        LogSink.logger.logWarning("StoreManager", "onPackageOperationFinished", "unsuccessful operation");
        switch (request.size) {
            case 0:
                handlePackageMetadataResultFailed(request);
                break;
            case 1:
                handlePackageThumbnailsResultFailed(request);
                break;
            case 2:
                handlePackageResourcesResultFailed(request);
                break;
            case 3:
                handlePackageFullResultFailed(request);
                break;
            default:
                LogSink.logger.logError("StoreManager", "onPackageOperationFinished", "invalid package request type");
                break;
        }
    }

    /**
     * Uses the same part codes as onPackageOperationFailed; result and packageUri are used only by
     * the metadata branch.
     */
    public void onPackageOperationSucceeded(@NonNull MessageRecord request,
                                            @Nullable StorePackage result,
                                            @Nullable String packageUri) {

        LogHelper.appendAndLog(StringBuilderUtils.builderOf("successful operation. package id = "), request.path,
                LogSink.logger, "StoreManager", "onPackageOperationFinished");
        switch (request.size) {
            case 0:
                handlePackageMetadataResultSuccess(request, result, packageUri);
                break;
            case 1:
                handlePackageThumbnailsResultSuccess(request);
                break;
            case 2:
                handlePackageResourcesResultSuccess(request);
                break;
            case 3:
                handlePackageFullResultSuccess(request);
                break;
            default:
                LogSink.logger.logError("StoreManager", "onPackageOperationFinished", "invalid package request type");
                break;
        }
    }

    /**
     * Request the download of a specific package.
     *
     * @param type     the package type.
     * @param packageId     the package unique identifier.
     * @param version  the package version.
     * @param mode     the download mode.
     * @param priority the download priority.
     * @param cached   whether a failed request is kept in the pending requests.
     */
    public final void requestPackageDownload(String type,
                                             String packageId,
                                             String version,
                                             int mode,
                                             int priority,
                                             boolean cached) {
        // Same as requestPackage, but with no background callback.
        requestPackage(type, packageId, version, mode, priority, cached, null);
    }

    /**
     * Request the download of a specific metadata/resources/thumbnails/full package.
     *
     * @param type     the package type.
     * @param packageId     the package unique identifier.
     * @param version  the package version.
     * @param mode     the download mode.
     * @param priority the download priority.
     * @param policy   the {@link BackgroundCallback}
     */
    public final void requestPackage(String type,
                                     String packageId,
                                     String version,
                                     int mode,
                                     int priority,
                                     boolean cached,
                                     @Nullable BackgroundCallback policy) {
        // Logged before the readiness check, so rejected requests are still recorded.
        LogSink.logger.logInfo("StoreManager", "packageRequest", StoreLibUtils.describeRequest(packageId, version, mode));

        if (!ready) {
            // When not ready, the callback is completed at once instead of waiting for a result
            // that will never arrive.
            if (policy != null) {
                policy.onDone();
            }
            return;
        }

        Map<String, String> requestParams = StoreLibUtils.buildRequestParams();
        String server = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreCatalogue();
        String tenant = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreEnvironment();
        // resources and full downloads
        if (mode == 2 || mode == 3) {
            // Pending delete or uninstall requests for this package are dropped before a resources
            // or full download starts; metadata and thumbnail requests do not touch them.
            downloadStore.removeDeleteRequest(packageId);
            downloadStore.removeUninstallRequest(packageId);
            for (PackageListener listener : packageListeners) {
                if (listener.isAvailableFor(type)) {
                    listener.onDownloadStart(packageId);
                }
            }
        }
        // This manager goes in the package-callback slot; mode, package id, priority, cached flag,
        // version and the policy travel with the request, so the result handlers can read them
        // back.
        MessageRecord request = new MessageRecord(2, type, 0, 0, null,
                false, requestParams, null, null, null, mode, packageId,
                priority, cached, version, null, policy, 0, server, tenant, null, null,
                null, null, this, null);
        requestQueue.submit(request);
    }

    /**
     * Save last new package data inside the shared preferences.
     *
     * @param newCatalog will contain the list of packages available of the server
     */
    public final void saveLastNewPackage(@NonNull StickerLists newCatalog) {
        // getPopular must return a non-null list, since isEmpty is called on it; its first entry
        // is treated as the newest package.
        List<StorePackage> storePackages = newCatalog.getPopular();
        StorePackage lastStorePackage;
        if (storePackages.isEmpty()) {
            lastStorePackage = null;
            LogSink.logger.logDebug("StoreLib.Utils", "obtainLastNewPackage", "No new packages on the catalog | baseCatalog=" + newCatalog);
        } else {
            lastStorePackage = storePackages.get(0);
            LogSink.logger.logDebug("StoreLib.Utils", "obtainLastNewPackage", "lastStorePackage=" + lastStorePackage);
        }
        String lastAvailablePackage = null;
        String lastAvailablePackageVersion = null;
        LogSink.logger.logDebug("StoreManager", "saveLastNewPackageInPreferences", "lastNewPackage=" + lastStorePackage + " | newCatalog=" + newCatalog);
        // An empty catalog stores empty strings for both the package id and the version,
        // overwriting any earlier value.
        if (lastStorePackage == null) {
            ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setLastNewPackageData("", "");
        } else {
            lastAvailablePackage = lastStorePackage.packageId;
            lastAvailablePackageVersion = lastStorePackage.version;
            ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setLastNewPackageData(lastAvailablePackage, lastAvailablePackageVersion);
        }
    }

    /**
     * Reschedule a new packages checks. This method, if there is already a schedule timer, will
     * reset the ttl configured. This method should be called when a new ttl is set so the new
     * check timer runs against the new ttl.
     */
    public final synchronized void rescheduleNewPackagesCheck() {
        // Re-reads the base catalog ttl from the configuration, so a changed ttl takes effect
        // through the cancel-and-replace step in scheduleNewPackagesCheck.
        scheduleNewPackagesCheck(((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getBaseCatalogTtl());
    }

    /**
     * @param ttl the interval between checks, in milliseconds.
     */
    public final synchronized void scheduleNewPackagesCheck(long ttl) {
        // The old timer is cancelled first, so even an invalid ttl leaves no check running. Being
        // synchronized, concurrent calls cannot leave two timers running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (ttl <= 0) {
            LogSink.logger.logWarning("StoreManager", "scheduleNewPackagesCheckTimer", "Invalid new packages check ttl. requestTtl=" + ttl);
            return;
        }
        requestTtl = ttl;
        long lastRequestTimestamp = PreferencesManager.getUserInstance(true).getLong("store_new_packages_check_last_request", 0);
        // On the first run with no stored timestamp, "now" is stored, so the first check comes one
        // full ttl later.
        if (lastRequestTimestamp == 0) {
            lastRequestTimestamp = System.currentTimeMillis();
            ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setNewContentCheckLastRequest(lastRequestTimestamp);
        }
        // The time left in the current interval, floored at zero. For example, ttl 3600000 with
        // the last request 1000000 ms ago gives a delay of 2600000; if 4000000 ms have passed, the
        // delay is 0 and the task runs at once. After that it repeats every ttl.
        long delay = Math.max(ttl - (System.currentTimeMillis() - lastRequestTimestamp), 0);
        LogSink.logger.logDebug("StoreManager", "scheduleNewPackagesCheckTimer", "Scheduling new packages check timer. delay=" + delay + ", requestTtl=" + ttl);
        refreshTimer = new Timer();
        refreshTimer.schedule(new CheckNewPackagesTask(this), delay, ttl);
    }

    public void notifyAccountChanged(boolean accountChanged) {
        // accountListeners is a concurrent set, so listeners may change during this loop;
        // iteration order is not defined.
        for (AccountChangedCallback listener : accountListeners) {
            listener.onCompleted(accountChanged);
        }
    }

    /**
     * Notify the base catalog listeners that a new base catalog is available.
     *
     * @param baseCatalog the new base catalog.
     */
    public final void notifyBaseCatalogListeners(StickerLists baseCatalog) {
        // The argument may be null, which onBaseCatalogOperationFinished uses to report a failed
        // fetch.
        for (BaseCatalogChangedCallback listener : baseCatalogListeners) {
            listener.onResult(baseCatalog);
        }
    }

    /**
     * Notify the listeners that the catalog has changed.
     *
     * @param contacts the contacts.
     */
    public final void notifyCatalogListChanged(List<ContactRecord2> contacts) {
        for (CatalogListener listener : catalogListeners) {
            listener.onCatalogChanged(contacts);
        }
    }

    public final void notifyCategoryPackagesAppended(String type, String category, List<StorePackage> data) {
        for (ListCallback listener : categoryListeners) {
            listener.onItemsRemoved(type, category, data);
        }
    }

    public final void notifyCategoryPackagesRefreshed(String type, String category, List<StorePackage> data) {
        for (ListCallback listener : categoryListeners) {
            listener.onItemsUpdated(type, category, data);
        }
    }
}
