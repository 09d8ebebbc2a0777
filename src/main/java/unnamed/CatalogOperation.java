/*
 * Fetches the base sticker catalog through a Retrofit call, parses it and reports the result to
 * the listener held by the MessageRecord. execute tells the OperationsManager held in config that
 * it has started, then runs the request on the calling thread. Null, unreadable or empty responses
 * and I/O errors go to onFailed, which retries while the record allows it and otherwise reports
 * failure. The cancelled flag is checked before the request, after parsing and in onFailed, so a
 * cancel ends in onCanceled instead of a success or failure report.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * A wrapper class for executing catalog operation.
 */
public class CatalogOperation extends StoreOperation {

    public CatalogueApi catalogService;
    /**
     * Kept so cancel can abort a request in flight; each execute, including a retry, replaces it.
     */
    public Call<ResponseBody> call;

    public CatalogOperation(MessageRecord callback, CatalogueApi service, OperationContext config) {
        super(callback, config);
        catalogService = service;
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public void cancel() {
        LogSink.logger.logDebug("BaseCatalogOperation", "cancel", "");
        // The flag is set before the call is cancelled. The aborted execute then fails with an
        // IOException, reaches onFailed and reports cancellation instead of failure.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void execute() {
        LogSink.logger.logDebug("BaseCatalogOperation", "execute", "");
        if (cancelled) {
            onCanceled();
            return;
        }
        LogSink.logger.logDebug("BaseCatalogOperation", "onOperationStarted", "");
        ((OperationsManager) config).onOperationStarted(this);
        // A new call is built on every attempt from the record's host, port, headers, name and
        // width. A Retrofit Call can be executed only once.
        call = catalogService.getBaseCatalogue(callback.host, callback.port, callback.headers,
                callback.name,
                callback.width);

        try {
            // Blocks the calling thread. Retrofit returns a null body for a non-2xx response, so
            // that case is also treated as a failure.
            ResponseBody body = call.execute().body();
            if (body == null) {
                LogSink.logger.logWarning("BaseCatalogOperation", "execute", "response body is null");
                onFailed();
                return;
            }
            byte[] responseBodyArr;
            // A read error is logged and turned into the null-array case, so both end in onFailed.
            try {
                responseBodyArr = body.bytes();
            } catch (IOException e) {
                LogSink.logger.logError("StoreLib.Utils", "responseBodyToByteArray", "IOException e = " + e
                        .getMessage());
                responseBodyArr = null;
            }
            if (responseBodyArr == null) {
                LogSink.logger.logWarning("BaseCatalogOperation", "execute", "json response is null");
                onFailed();
                return;
            }
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String responseBodyStr = new String(responseBodyArr);
            if (TextUtils.isEmpty(responseBodyStr)) {
                LogSink.logger.logWarning("BaseCatalogOperation", "execute", "json response is empty");
                onFailed();
            } else {
                StickerLists info = PackageParser.parseBaseCatalog(responseBodyStr);
                // Checked again after parsing, so a cancel that arrived during the download or the
                // parse suppresses the success report.
                if (cancelled) {
                    onCanceled();
                } else {
                    LogSink.logger.logDebug("BaseCatalogOperation", "onOperationSuccess", "");
                    ((OperationsManager) config).onOperationFinished(this);
                    notifyCallback(true, info, responseBodyArr, callback.secure);
                }
            }
        } catch (IOException e) {
            LogSink.logger.logError("BaseCatalogOperation", "execute", "IOException e = " + e
                    .getMessage());
            onFailed();
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public final void notifyCallback(boolean result, @Nullable StickerLists info,
            @Nullable byte[] originalJSON,
            boolean isSecure) {
        // The listener is read from the record's clock field. If it is null the event is only
        // logged, although the manager has already been told the outcome.
        BaseCatalogCallback callback = this.callback.clock;
        if (callback == null) {
            LogSink.logger.logError("BaseCatalogOperation", "onBaseCatalogOperationFinished",
                    "Invalid callback. Discard event.");
            return;
        }
        callback.onBaseCatalogOperationFinished(result, info, originalJSON, isSecure);
    }

    public final void onCanceled() {
        LogSink.logger.logDebug("BaseCatalogOperation", "onOperationCanceled", "");
        ((OperationsManager) this.config).onOperationCanceled(this);
    }

    public final void onFailed() {
        // A cancelled operation never retries.
        if (cancelled) {
            onCanceled();
        } else if (callback.retries > 0) {
            LogSink.logger.logDebug("BaseCatalogOperation", "onOperationFailed", "retrying...");
            // consumeRetry is called first, then execute runs again recursively on the same
            // thread. That run sends onOperationStarted again and builds a new call.
            callback.consumeRetry();
            execute();
        } else {
            LogSink.logger.logDebug("BaseCatalogOperation", "onOperationFailed", "");
            ((OperationsManager) config).onOperationFailed(this);
            notifyCallback(false, null, null, callback.secure);
        }
    }

    @Override
    public String getName() {
        return "BaseCatalog";
    }
}
