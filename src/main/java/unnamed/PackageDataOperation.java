/*
 * Downloads one package from the store as a zip and saves it under the stickers base directory,
 * reporting start, success, failure or cancellation to the operations manager and to the request's
 * listener. callback.size selects the variant everywhere: 1 means thumbnails, 2 resources and 3
 * full, and it drives the request type, zip file name, name tag and priority alike. execute runs
 * synchronously on the calling thread, and every failure path goes through notifyFailed, which
 * runs execute again while retries remain. The cancelled flag set by cancel is checked on entry
 * and again before reporting, so a cancel at any point ends in the canceled path.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calmetra.storelib.StoreManager;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Operation used to download the data of a given package.
 * This operation also saves a reference to the call object. This way we can control the execution
 * of this operation (from the outside) and cancel it if needed.
 */
public class PackageDataOperation extends StoreOperation {

    private static final String TAG = "PackageDataOperation";

    /**
     * Stored so that cancel can abort a request already in flight; it stays null until execute
     * builds the request.
     */
    public Call<ResponseBody> call;

    public PackageDataOperation(MessageRecord request, OperationContext config) {
        super(request, config);
    }

    /**
     * Cancel this operation.
     */
    @Override
    public void cancel() {
        LogSink.logger.logVerbose(TAG, "cancel", "");
        cancelled = true;
        // If cancel arrives before the call exists, the download still runs, but notifyFinished or
        // notifyFailed then turns the outcome into a cancellation.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Execute the operation.
     */
    @Override
    public void execute() {
        LogSink.logger.logVerbose(TAG, "execute", "");

        // Checked before onOperationStarted, so a request canceled while queued is never reported
        // as started.
        if (cancelled) {
            notifyCanceled();
            return;
        }

        // operation was started
        LogSink.logger.logVerbose(TAG, "onOperationStarted", "");
        ((OperationsManager) config).onOperationStarted(this);

        String requestType;
        // Sizes outside 1 to 3 leave requestType null, which the isEmpty check below rejects.
        switch (callback.size) {
            case 3:
                requestType = "full";
                break;

            case 2:
                requestType = "resources";
                break;

            case 1:
                requestType = "thumbnails";
                break;

            default:
                requestType = null;
                LogSink.logger.logInfo(TAG, "execute", "unsupported package request type");
                break;
        }

        if (TextUtils.isEmpty(requestType)) {
            LogSink.logger.logInfo(TAG, "execute", "Invalid request type");
            notifyFailed();
            return;
        }

        // get store url
        String storeUrl = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getStoreUrl();

        // get store service
        CatalogueApi service = null;
        if (TextUtils.isEmpty(storeUrl)) {
            LogSink.logger.logInfo(TAG, "getService", "Invalid store base url");
        } else {
            StoreInterceptor interceptor = new StoreInterceptor(this);
            // A call timeout of 60000 ms, that is, one minute.
            long callTimeout = 60000L;
            service = StoreServiceFactory.create(storeUrl, callTimeout, interceptor);
        }

        if (service == null) {
            LogSink.logger.logInfo(TAG, "execute", "Invalid store service");
            notifyFailed();
            return;
        }

        LogSink.logger.logVerbose(TAG, "execute", "Creating call request");
        // Assigned before execute() so that a concurrent cancel can abort it; Retrofit then makes
        // execute() throw an IOException, which the catch below sends through notifyFailed into
        // notifyCanceled.
        call = service.getPackageWithManual(
                callback.path, callback.hash, callback.headers, requestType, !callback.cached);
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.body();
            if (body == null) {
                LogSink.logger.logError(TAG, "execute", "response body is null, operation failed");
                notifyFailed();
                return;
            }

            String parentDir = StickerUtils.getStickersBaseDirectory();
            String packageFileName = getPackageFileName();
            LogSink.logger.logVerbose(TAG, "execute", "downloading and saving file " + parentDir + File.separator + packageFileName + " on disk");
            // A failure to write the zip takes the same retry path as a network error.
            if (!StoreLibUtils.saveZipFile(parentDir, packageFileName, body)) {
                LogSink.logger.logInfo(TAG, "execute", "failed to download and save zip file");
                notifyFailed();
                return;
            }

            LogSink.logger.logVerbose(TAG, "execute", "file downloaded and saved on disk");
            notifyFinished();
        } catch (IOException e) {
            LogSink.logger.logInfo(TAG, "execute", "IOException e = " + e.getMessage());
            notifyFailed();
        }
    }

    /**
     * @return The name of the operation.
     */
    @NonNull
    @Override
    public String getName() {

        StringBuilder builder = new StringBuilder();
        builder.append("PackageData");

        // For example, size 3 with path "abc" gives "PackageData|FULL|abc".
        switch (callback.size) {
            case 1:
                builder.append("|THUMBNAIL|");
                break;

            case 2:
                builder.append("|RESOURCE|");
                break;

            case 3:
                builder.append("|FULL|");
                break;

            default:
                builder.append("|ERROR|");
                break;
        }

        builder.append(callback.path);
        return builder.toString();
    }

    /**
     * @return String that determines the data that should be downloaded.
     */
    @NonNull
    @Override
    public String getDescription() {
        return callback.path;
    }

    /**
     * @return The priority of this operation determines when it is going to be dispatched.
     */
    @Override
    public int getPriority() {
        // priorities:
        // 2 -> thumbnails
        // 3 -> cached packages
        // 4 -> any other package

        if (callback.size == 1) {
            // Thumbnails get 2 even when cached, because size is tested before the cached flag; a
            // cached resources or full package gets 3, and anything else gets 4.
            return 2;
        }

        if (callback.cached) {
            return 3;
        }

        return 4;
    }

    @Override
    public void run() {
        execute();
    }

    /**
     * @return Filename of the zip file with its package content.
     */
    @NonNull
    public final String getPackageFileName() {

        // Appends a suffix to the package path, so path "abc" with size 2 gives "abc_res.zip"; the
        // empty default never reaches the save step, because execute fails earlier for such sizes.
        String name;
        switch (callback.size) {
            case 1:
                name = new StringBuilder().append(callback.path).append("_thumbs.zip").toString();
                break;

            case 2:
                name = new StringBuilder().append(callback.path).append("_res.zip").toString();
                break;

            case 3:
                name = new StringBuilder().append(callback.path).append("_full.zip").toString();
                break;

            default:
                name = "";
                LogSink.logger.logInfo(TAG, "execute", "unsupported package request type");
                break;
        }

        return name;
    }

    /**
     * Notify all the necessary components that this operation was canceled.
     */
    public final void notifyCanceled() {
        LogSink.logger.logVerbose(TAG, "onOperationCanceled", "");
        ((OperationsManager) config).onOperationCanceled(this);
        // The listener has no separate cancel callback, so a cancellation reaches it as a failure
        // of the request.
        dispatchFailure(callback);
    }

    /**
     * Notify all the necessary components that this operation failed.
     */
    public final void notifyFailed() {

        if (cancelled) {
            notifyCanceled();
            return;
        }

        // While retries is positive, consumeRetry is called and execute runs again on the same
        // stack, which reports the operation as started once more; the manager hears of the
        // failure only when no retries remain.
        if (callback.retries > 0) {
            LogSink.logger.logVerbose(TAG, "onOperationFailed", "retrying...");

            callback.consumeRetry();
            execute();
        } else {
            LogSink.logger.logVerbose(TAG, "onOperationFailed", "");
            ((OperationsManager) config).onOperationFailed(this);
            dispatchFailure(callback);
        }
    }

    /**
     * Notify all the necessary components that this operation finished successfully.
     */
    public final void notifyFinished() {

        if (cancelled) {
            notifyCanceled();
            return;
        }

        // operation finished
        LogSink.logger.logVerbose(TAG, "onOperationFinished", "");
        ((OperationsManager) config).onOperationFinished(this);

        // notify listener
        PackageCallback listener = callback.signer;
        // A request without a listener still counts as finished for the manager; only the listener
        // event is dropped.
        if (listener == null) {
            LogSink.logger.logInfo(TAG, "onPackageOperationSuccess", "Invalid callback. Discard event.");
            return;
        }

        ((StoreManager) listener).onPackageOperationSucceeded(callback, null, null);
    }

    /**
     * Notify the listener that the request produced an error.
     *
     * @param request The request that produced the error.
     */
    public final void dispatchFailure(@NonNull MessageRecord request) {

        // notify listener
        PackageCallback listener = callback.signer;
        // The listener is taken from callback but receives the request passed in, and both callers
        // here pass callback; the listener must be a StoreManager or the cast below throws
        // ClassCastException.
        if (listener == null) {
            LogSink.logger.logInfo(TAG, "onPackageOperationFailed", "Invalid callback. Discard event.");
            return;
        }

        ((StoreManager) listener).onPackageOperationFailed(request);
    }
}
