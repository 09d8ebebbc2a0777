package unnamed;

import java.io.IOException;

/**
 * Runs on the callback executor. The user callback receives the wrapping call, not the delegate.
 */
public class SuccessResponseTask implements Runnable {

  public final ExecutorCallback executorCallback;
  public final ApiResponse response;

  public SuccessResponseTask(final ExecutorCallback executorCallback, final ApiResponse response) {
    this.executorCallback = executorCallback;
    this.response = response;
  }

  @Override
  public void run() {
    if (executorCallback.executorCall.delegate.isCanceled()) {
      executorCallback.callback.onFailure(executorCallback.executorCall, new IOException("Canceled"));
    } else {
      executorCallback.callback.onResponse(executorCallback.executorCall, response);
    }
  }
}
