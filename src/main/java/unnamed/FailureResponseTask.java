package unnamed;

/**
 * Runs on the callback executor and passes the failure on unchanged, attributed to the wrapping
 * call.
 */
public class FailureResponseTask implements Runnable {

  public final ExecutorCallback executorCallback;
  public final Throwable t;

  public FailureResponseTask(final ExecutorCallback executorCallback, final Throwable t) {
    this.executorCallback = executorCallback;
    this.t = t;
  }

  @Override
  public void run() {
    executorCallback.callback.onFailure(executorCallback.executorCall, t);
  }
}
