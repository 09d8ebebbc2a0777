/*
 * Fetches one page of the store catalog with a blocking Retrofit call built from the callback's
 * fields, parses the returned libraries into packages, and routes the result to the StoreManager
 * held by the callback. execute reports start, finish, cancel and failure to the operation manager
 * in config. A cancelled flag, also set by cancel, is checked before the request and again after
 * parsing. Failures, whether a null body or an IOException, retry by calling execute again while
 * callback.retries is above zero, then report a failed result with no packages. notifyFinished
 * decides the request kind from which callback fields are set.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Operation class for fetching the {@code Package}s catalog.
 */
public class CatalogOperation2 extends StoreOperation {

    /**
     * Kept so cancel can abort the request that execute is blocked on; each execute or retry
     * replaces it with a new call.
     */
    public Call<SearchParams> currentCall;
    public CatalogueApi factory;

    public CatalogOperation2(MessageRecord callback, CatalogueApi factory, OperationContext operationContext) {
        super(callback, operationContext);
        this.factory = factory;
    }

    @Override
    public void cancel() {
        LogSink.logger.logDebug("CatalogOperation", "cancel", "");
        // The flag is set before the call is cancelled. When the aborted request makes execute
        // throw IOException, onFailed then sees the flag and reports cancellation instead of
        // retrying.
        cancelled = true;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override
    public void execute() {
        LogSink.logger.logDebug("CatalogOperation", "execute", "");

        // Cancelled before starting: cancellation is reported without telling the manager that the
        // operation started and without issuing a request.
        if (cancelled) {
            onCanceled();
            return;
        }

        LogSink.logger.logDebug("CatalogOperation", "onOperationStarted", "");
        ((OperationsManager) config).onOperationStarted(this);

        // A new call is built on every execute, retries included; getName labels height as the
        // page offset and width as the limit.
        currentCall = factory.getCatalogue(callback.host, callback.port, callback.headers, callback.name,
                callback.height, callback.width, callback.etag, callback.lastModified, callback.url, callback.contentType);
        try {
            // Blocks until the response arrives; a cancelled or broken request surfaces as
            // IOException and goes to onFailed.
            retrofit2.Response<SearchParams> response = currentCall.execute();
            SearchParams searchParams = response.body();
            // Retrofit gives a null body for non-success responses, so those count as failures and
            // may be retried.
            if (searchParams == null) {
                LogSink.logger.logWarning("CatalogOperation", "execute", "response body is null");
                onFailed();
                return;
            }

            List<JsonObject> libraries = searchParams.getLibraries();
            // A missing libraries list becomes an empty list, so success is still reported, just
            // with zero packages.
            List<StorePackage> packages = (libraries == null) ? new ArrayList<>(0) : PackageParser.parse(libraries);

            // Checked again after the network wait so that a cancel arriving meanwhile suppresses
            // caching and listener notifications.
            if (cancelled) {
                onCanceled();
                return;
            }

            LogSink.logger.logDebug("CatalogOperation", "onOperationFinished", "");
            ((OperationsManager) config).onOperationFinished(this);
            notifyFinished(true, callback, packages);
        } catch (IOException e) {
            LogSink.logger.logError("CatalogOperation", "execute", "IOException e = " + e.getMessage());
            onFailed();
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName() {
        // Builds a key from the set fields, each followed by a bar. Example: etag "new",
        // lastModified "7", other strings empty, height 20 and width 10 give
        // "Catalog|new|7|offset(20)|limit(10)".
        String catalogName = "Catalog|";
        if (!TextUtils.isEmpty(callback.etag)) {
            catalogName += callback.etag + "|";
        }

        if (!TextUtils.isEmpty(callback.lastModified)) {
            catalogName += callback.lastModified + "|";
        }

        if (!TextUtils.isEmpty(callback.url)) {
            catalogName += "search=" + callback.url + "|";
        }

        if (!TextUtils.isEmpty(callback.contentType)) {
            catalogName += "recommended=" + callback.contentType + "|";
        }

        catalogName += "offset(" + callback.height + ")|limit(" + callback.width + ")";
        return catalogName;
    }

    public final void notifyFinished(final boolean success, @NonNull MessageRecord params, @Nullable List<StorePackage> packages) {
        // Without a store there is nobody to notify, so the result is dropped, even on success and
        // without caching.
        if (callback.store == null) {
            LogSink.logger.logError("CatalogOperation", "onCatalogOperationFinished", "Invalid callback. Discard event.");
            return;
        }

        final StoreManager storeManager = (StoreManager) callback.store;
        final String requestType;
        // Classification order matters: a non-empty url makes a search; lastModified with etag new
        // or top makes a category request; otherwise the etag picks a label, and only with no
        // recognised etag does a non-empty contentType make a recommended request. Example:
        // lastModified "7" with etag "free" is not a category and becomes request_label_free.
        if (params == null) {
            requestType = "request_invalid";
        } else if (!TextUtils.isEmpty(params.url)) {
            requestType = "request_search";
        } else if (!TextUtils.isEmpty(params.lastModified)
                && params.etag != null
                && (params.etag.equals("new")
                || params.etag.equals("top"))) {
            requestType = "request_category";
        } else {
            switch (params.etag != null ? params.etag : "") {
                case "new":
                    requestType = "request_label_new";
                    break;
                case "top":
                    requestType = "request_label_top";
                    break;
                case "free":
                    requestType = "request_label_free";
                    break;
                case "recommended":
                    requestType = "request_label_recommended";
                    break;
                default:
                    if (!TextUtils.isEmpty(params.contentType))
                        requestType = "request_recommended";
                    else
                        requestType = "request_invalid";
                    break;
            }
        }

        // On success every package is saved to the catalog cache and sent to each listener whose
        // isAvailableFor accepts its type, before the request-specific handling below.
        if (success) {
            LogSink.logger.logDebug("StoreManager", "onCatalogOperationFinished", Strings.concat("operation ", requestType, " finished successfully"));
            storeManager.catalogCache.savePackages(packages);

            // loop all the packages and notify the listeners
            for (StorePackage pkg : packages) {
                String packageType = pkg.type;
                String packageId = pkg.packageId;

                // loop all the listeners, and notify the ones with a matching content type
                for (PackageListener handler : storeManager.packageListeners) {
                    if (handler.isAvailableFor(packageType)) {
                        LogSink.logger.logDebug("StoreManager", "onCatalogOperationFinished", Strings.concat("(", packageId, ") sending to handler"));
                        handler.handlePackageMetadata(packageId, pkg, null, false);
                    }
                }
            }
        } else {
            LogSink.logger.logWarning("StoreManager", "onCatalogOperationFinished", "unsuccessful operation: " + requestType);
        }

        // Each kind forwards the outcome to its own StoreManager handler; failures coming from
        // onFailed arrive here with packages null.
        switch (requestType) {
            case "request_label_new":
                storeManager.handleLabelPackages(success, "new", params, packages);
                break;
            case "request_label_top":
                storeManager.handleLabelPackages(success, "top", params, packages);
                break;
            case "request_label_free":
                storeManager.handleLabelPackages(success, "free", params, packages);
                break;
            case "request_label_recommended":
                storeManager.handleLabelPackages(success, "recommended", params, packages);
                break;
            case "request_recommended":
                String recommendedId = params.contentType;
                LogSink.logger.logDebug("StoreManager", "handleRecommendedRequestResult", "success = " + success + "; recommended = " + recommendedId);
                // A positive offset means a later page, which is appended; only the first page of
                // a recommended list is written to the list cache before listeners hear it loaded.
                // Example: height 0 saves and calls notifyCatalogPackagesLoaded, while height 20
                // calls notifyCatalogPackagesAppended.
                boolean scrolling = params.height > 0; // height used as offset
                if (success && packages != null) {
                    // we update the catalog packages with the ones fetched
                    if (scrolling) {
                        // we append the new list
                        storeManager.notifyCatalogPackagesAppended(recommendedId, packages);
                    } else {
                        storeManager.catalogCache.saveListPackages(params.name, null, recommendedId, null, packages);
                        storeManager.notifyCatalogPackagesLoaded(recommendedId, packages);
                    }
                } else {
                    // Failure still notifies, with null packages, on the append or load path
                    // picked by the offset.
                    if (scrolling) {
                        storeManager.notifyCatalogPackagesAppended(recommendedId, null);
                    } else {
                        storeManager.notifyCatalogPackagesLoaded(recommendedId, null);
                    }
                }
                break;
            case "request_category":
                String categoryId = params.lastModified;
                String label = params.etag;
                LogSink.logger.logDebug("StoreManager", "handleCategoryPackagesResult", "success = " + success + "; category = " + categoryId + "; label = " + label);
                // Same first-page rule as recommended lists, but the cache entry is keyed with the
                // etag label and the category id.
                scrolling = params.height > 0; // height used as offset
                if (success && packages != null) {
                    // we update the catalog packages with the ones fetched
                    if (scrolling) {
                        storeManager.notifyCategoryPackagesAppended(categoryId, label, packages);
                    } else {
                        storeManager.catalogCache.saveListPackages(params.name, label, null, categoryId, packages);
                        storeManager.notifyCategoryPackagesRefreshed(categoryId, label, packages);
                    }
                } else {
                    if (scrolling) {
                        storeManager.notifyCategoryPackagesAppended(categoryId, label, null);
                    } else {
                        storeManager.notifyCategoryPackagesRefreshed(categoryId, label, null);
                    }
                }
                break;
            case "request_search":
                String searchText = params.url;
                LogSink.logger.logDebug("StoreManager", "handleSearchRequestResult", "searchKeyword = " + searchText);
                scrolling = params.height > 0; // height used as offset
                if (success && packages != null) {
                    // Search results are not written to the list cache; later pages go to
                    // notifyPackagesUpdated and the first page to notifyPackagesChanged.
                    if (scrolling) {
                        storeManager.notifyPackagesUpdated(searchText, packages);
                    } else {
                        storeManager.notifyPackagesChanged(searchText, packages);
                    }
                } else {
                    if (scrolling) {
                        storeManager.notifyPackagesUpdated(searchText, null);
                    } else {
                        storeManager.notifyPackagesChanged(searchText, null);
                    }
                }
                break;
            // Reached for request_invalid: no request-specific handler runs, though on success the
            // package listeners above were already notified.
            default:
                // no request type, currently not supported
                LogSink.logger.logError("StoreManager", "onCatalogOperationFinished", "Unsupported request type = " + requestType);
                break;
        }
    }

    public final void onCanceled() {
        LogSink.logger.logDebug("CatalogOperation", "onOperationCanceled", "");
        ((OperationsManager) config).onOperationCanceled(this);
    }

    public final void onFailed() {
        // Each retry calls execute on the same thread, which builds a new call and tells the
        // manager that the operation started again. When no retries remain, the manager hears of
        // the failure and notifyFinished runs with success false.
        if (cancelled) {
            onCanceled();
        } else {
            if (callback.retries > 0) {
                LogSink.logger.logDebug("CatalogOperation", "onOperationFailed", "retrying...");
                callback.consumeRetry();
                execute();
            } else {
                LogSink.logger.logDebug("CatalogOperation", "onOperationFailed", "");
                ((OperationsManager) config).onOperationFailed(this);
                notifyFinished(false, callback, null);

            }
        }
    }

    @Override
    public void run() {
        // Runs the whole operation, retries included, synchronously on the calling thread.
        execute();
    }
}
