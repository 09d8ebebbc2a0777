package unnamed;

/**
 * Moves both outcomes onto the owning call's callbackExecutor. The user callback is never invoked
 * on the delegate's callback thread.
 */
public class ExecutorCallback implements Callback2 {

  public final ExecutorCallAdapterFactory.ExecutorCallbackCall executorCall;
  public final Callback2 callback;

  public ExecutorCallback(final ExecutorCallAdapterFactory.ExecutorCallbackCall executorCallbackCall, final Callback2 callback) {
    this.executorCall = executorCallbackCall;
    this.callback = callback;
  }

  @Override
  public void onResponse(final Call2 call, final ApiResponse response) {
    executorCall.callbackExecutor.execute(new SuccessResponseTask(this, response));
  }

  @Override
  public void onFailure(final Call2 call, final Throwable t) {
    executorCall.callbackExecutor.execute(new FailureResponseTask(this, t));
  }
}
