package unnamed;

/**
 * Callback that receives the result of a successful asynchronous operation.
 */
public interface SuccessCallback<TResult> {
    /**
     * Called when the operation succeeds.
     *
     * @param result The result for the operation.
     */
    void onSuccess(TResult result);
}
