package unnamed;

import android.text.TextUtils;

import com.calmetra.storelib.StoreManager;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches one package's info through CatalogueApi on the calling thread. It reports the outcome to
 * OperationsManager and, if present, to the StoreManager held in callback.signer.
 */
public class PackageInfoOperation extends StoreOperation {

  public CatalogueApi apiService;
  public Call<ResponseBody> currentCall;

  public PackageInfoOperation(MessageRecord callback, CatalogueApi apiService,
                              OperationContext context) {
    super(callback, context);
    this.apiService = apiService;
  }

  /**
   * @see StoreOperation#cancel()
   */
  @Override
  public void cancel() {
    LogSink.logger.logDebug("PackageInfoOperation", "execute", "cancel");
    // The flag is set before the call is cancelled. If the cancelled call then ends in failure,
    // onOperationFailed sees the flag and reports cancellation instead.
    cancelled = true;
    if (currentCall != null) currentCall.cancel();
  }

  /**
   * Executes the operation.
   *
   * 1. Build the API call
   * 2. Execute the call.
   * 3. Handle the response.
   * 3.1 Handle failures.
   */
  @Override
  public void execute() {
    LogSink.logger.logDebug("PackageInfoOperation", "execute", "");

    if (cancelled) {
      onOperationCanceled();
      return;
    }

    LogSink.logger.logDebug("PackageInfoOperation", "onOperationStarted", "");
    ((OperationsManager) config).onOperationStarted(this);

    Call<ResponseBody> response = null;
    // callback.size selects the request type. Only 0 builds a call; any other value leaves it null
    // and goes through the failure path, using up retries.
    int type = callback.size;
    switch (type) {
      case 0:
        // Without a hash the package is looked up by catalogue host, port and path. With a hash it
        // is fetched directly by path and hash.
        if (TextUtils.isEmpty(callback.hash)) {
          response = apiService.getPackageByCatalog(callback.host, callback.port,
              callback.path, callback.headers);
        } else {
          response = apiService.getPackage(callback.path, callback.hash,
              callback.headers, "none");
        }
        break;

      default:
        LogSink.logger.logInfo("PackageInfoOperation", "getCall", "Invalid request type");
        break;
    }

    // Stored before executing so cancel() can abort the blocking request.
    currentCall = response;

    if (currentCall == null) {
      LogSink.logger.logInfo("PackageInfoOperation", "execute", "Invalid retrofit call");

      onOperationFailed();
      return;
    }

    try {
      Response<ResponseBody> resp = currentCall.execute();
      ResponseBody body = resp.body();
      if (body == null) {

        LogSink.logger.logError("PackageInfoOperation", "execute", "Server response is null");

        onOperationFailed();
        return;
      }

      String serverResponse = null;
      // A read failure is swallowed and leaves the string null, which the empty check below treats
      // like an empty body.
      try {
        serverResponse = body.string();
      } catch (IOException ex) {}

      if (TextUtils.isEmpty(serverResponse)) {
        LogSink.logger.logError("PackageInfoOperation", "execute", "Empty/Invalid server response");

        onOperationFailed();
        return;
      }

      StorePackage provisionInfo = PackageParser.parsePackage(serverResponse);

      onOperationFinished(provisionInfo, serverResponse);
    } catch (IOException e) {
      // something goes wrong with the connection.
      LogSink.logger.logInfo("PackageInfoOperation", "execute",
          "IOException e = " + e.getMessage());
      onOperationFailed();
    }
  }

  /**
   * @see StoreOperation#getName()
   */
  @Override
  public String getName() {
    // Any nonzero type is labelled ERROR; for example, type 0 with path "a" gives
    // "PackageInfo|NONE|a".
    return callback.size != 0 ?
        "PackageInfo|ERROR|" + callback.path :
        "PackageInfo|NONE|" + callback.path;
  }

  /**
   * @see StoreOperation#getPriority()
   */
  @Override
  public int getPriority() {
    return 1;
  }

  /**
   * @see StoreOperation#run()
   */
  @Override
  public void run() {
    execute();
  }

  /**
   * @see StoreOperation#getDescription()
   */
  @Override
  public String getDescription() {
    return callback.path;
  }

  /**
   * Called when the operation is canceled.
   *
   * Notifies {@link OperationsManager} to make appropriate cleanups.
   */
  public final void onOperationCanceled() {
    LogSink.logger.logDebug("PackageInfoOperation", "onOperationCanceled", "");
    ((OperationsManager) config).onOperationCanceled(this);
  }

  /**
   * Called when the operation fails.
   *
   * 1. Checks if the task is not canceled.
   * 2. Checks if the operation can be retried
   * 2.1 Retries the operation if it should be retried.
   * 2.2 Notifies {@link OperationsManager} of done work.
   * 2.3 Notifies the {@link StoreManager} of failure.
   */
  public final void onOperationFailed() {
    // The cancel check comes first so a cancelled task neither retries nor reports failure.
    if (cancelled) {
      onOperationCanceled();
      return;
    }

    // Retries re-enter execute() on the same thread, reporting onOperationStarted again and
    // nesting one call deeper. The loop ends only if consumeRetry() lowers retries.
    if (callback.retries > 0) {
      LogSink.logger.logDebug("PackageInfoOperation", "onOperationFailed", "retrying...");

      callback.consumeRetry();
      execute();
      return;
    }

    LogSink.logger.logDebug("PackageInfoOperation", "onOperationFailed", "");
    ((OperationsManager) config).onOperationFailed(this);

    PackageCallback listener = callback.signer;
    // The manager is notified even without a listener; only the listener event is dropped. A
    // non-null signer must be a StoreManager or the cast throws.
    if (listener == null) {
      LogSink.logger.logInfo("PackageInfoOperation", "onPackageOperationFailed",
          "Invalid callback. Discard event.");
    } else {
      ((StoreManager) listener).onPackageOperationFailed(callback);
    }
  }

  /**
   * Called when the operation is finished successfully.
   *
   * 1. Checks if the task was canceled.
   * 2. Notifies {@link OperationsManager} of done work.
   * 3. Notifies the {@link StoreManager} of success.
   *
   * @param provisionInfo The package info obtained from the API call.
   * @param serverResponse The response string.
   */
  public final void onOperationFinished(StorePackage provisionInfo, String serverResponse) {
    if (cancelled) {
      onOperationCanceled();
      return;
    }

    LogSink.logger.logDebug("PackageInfoOperation", "onOperationFinished", "");
    ((OperationsManager) config).onOperationFinished(this);

    PackageCallback listener = callback.signer;
    if (listener == null) {
      LogSink.logger.logInfo("PackageInfoOperation", "onPackageOperationSuccess",
          "Invalid callback. Discard event.");
    } else {
      ((StoreManager) listener).onPackageOperationSucceeded(callback, provisionInfo, serverResponse);
    }
  }
}
