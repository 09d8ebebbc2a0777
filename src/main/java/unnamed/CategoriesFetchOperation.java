/*
 * Fetches the category list through a synchronous Retrofit call, converts the response, stores the
 * list in the store cache under its lock and passes it to the store manager. The config object is
 * cast to OperationsManager, which is told when the operation starts, finishes, is cancelled or
 * fails. The cancelled flag is checked before the request, after parsing and on failure, so a
 * cancel at any of these points ends in a cancellation report. A null body or an IOException goes
 * to handleFailure, which re-runs execute while the callback record still has retries. Once none
 * are left, listeners receive a null list.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CategoriesFetchOperation extends StoreOperation {

    /**
     * Builds the Retrofit call from the callback record's host, port and headers.
     */
    public CatalogueApi categoriesApi;
    /**
     * Latest call built by execute, kept so that cancel can abort a request in flight; null until
     * execute reaches the request.
     */
    public Call<CategoryResponse> call;

    public CategoriesFetchOperation(MessageRecord callback,
                                    CatalogueApi categoriesApi,
                                    OperationContext config) {
        super(callback, config);
        this.categoriesApi = categoriesApi;
    }

    @Override
    public String getName() {
        return "Categories";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void cancel() {
        LogSink.logger.logDebug("CategoriesOperation", "cancel", "");
        // Set before the call is aborted, so that when the aborted request throws, handleFailure
        // sees the flag and reports a cancellation instead of retrying.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void execute() {
        LogSink.logger.logDebug("CategoriesOperation", "execute", "");

        // An operation cancelled before it runs never sends a request and only reports the
        // cancellation.
        if (cancelled) {
            notifyCanceled();
            return;
        }
        // A retry runs through here again, so the manager receives a start notification for every
        // attempt.
        LogSink.logger.logDebug("CategoriesOperation", "onOperationStarted", "");
        ((OperationsManager) config).onOperationStarted(this);

        // A new call is built for every attempt, including retries, because a Retrofit Call can be
        // executed only once.
        call = categoriesApi.getCategories(callback.host, callback.port, callback.headers);
        try {
            // Blocks the current thread. An unsuccessful HTTP response also gives a null body, so
            // it is handled as a failure below.
            Response<CategoryResponse> response = call.execute();
            CategoryResponse categoryResponse = response.body();
            if (categoryResponse == null) {
                LogSink.logger.logWarning("CategoriesOperation", "execute", "response body is null");
                handleFailure();
                return;
            }

            List<ContactRecord2> result = PackageParser.toCategories(categoryResponse);
            // Checked again after the blocking request, so a cancel that arrives during the
            // request skips the caching and the finished notification.
            if (cancelled) {
                notifyCanceled();
                return;
            }
            LogSink.logger.logDebug("CategoriesOperation", "onOperationFinished", "");
            ((OperationsManager) config).onOperationFinished(this);
            notifyFinished(true, result);
        } catch (IOException e) {
            LogSink.logger.logError("CategoriesOperation", "execute",
                    "IOException e = " + e.getMessage());
            handleFailure();
        }
    }

    @Override
    public void run() {
        execute();
    }

    public final void notifyFinished(boolean success, @Nullable List<ContactRecord2> data) {
        // The record's cache is where results are delivered; when it is null the result is dropped
        // after logging.
        CategoryCallback tempCache = callback.cache;
        if (tempCache == null) {
            LogSink.logger.logError("CategoriesOperation", "onCategoriesOperationFinished",
                    "Invalid callback. Discard event.");
            return;
        }
        // The cast requires the cache to be a StoreManager; any other CategoryCallback
        // implementation would throw here.
        StoreManager manager = (StoreManager) tempCache;
        if (success && data != null) {
            LogSink.logger.logDebug("StoreManager", "onCategoriesOperationFinished",
                    "# categories = " + data.size());
            StoreCache cache = manager.catalogCache;
            // The list and its timestamp are written under the shared lock, so a reader holding
            // that lock never sees a new list with an old timestamp. A copy of the list is stored,
            // so later changes to data do not alter the cache.
            synchronized (StoreCache.LOCK) {
                cache.categories = new ArrayList<>(data);
                cache.categoriesTimestamp = System.currentTimeMillis();
                LogSink.logger.logDebug("StoreCache", "saveCategories", "saved # " + data.size() + " categories");
            }
            manager.notifyCatalogListChanged(data);
        } else {
            LogSink.logger.logWarning("StoreManager", "onCategoriesOperationFinished", "unsuccessful operation");
            // Null tells listeners that the fetch failed, whereas a successful fetch with no
            // categories passes an empty list.
            manager.notifyCatalogListChanged(null);
        }
    }

    public final void notifyCanceled() {
        LogSink.logger.logDebug("CategoriesOperation", "onOperationCanceled", "");
        ((OperationsManager) config).onOperationCanceled(this);
    }

    public final void handleFailure() {
        // A failure caused by cancelling is reported as a cancellation and is not retried.
        if (cancelled) {
            notifyCanceled();
            return;
        }
        // While the record still reports retries left, one is consumed and execute runs again on
        // this thread, nested inside the current call. Only when retries is zero or less does the
        // failure reach the manager and the listeners.
        if (callback.retries > 0) {
            LogSink.logger.logDebug("CategoriesOperation", "onOperationFailed", "retrying...");
            callback.consumeRetry();
            execute();
        } else {
            LogSink.logger.logDebug("CategoriesOperation", "onOperationFailed", "");
            ((OperationsManager) config).onOperationFailed(this);
            notifyFinished(false, null);
        }
    }
}
