package unnamed;

/**
 * What a store operation reports its progress to: OperationsManager tracks the running operations
 * through these calls.
 */
public interface OperationContext {

    void onOperationStarted(StoreOperation operation);

    void onOperationFinished(StoreOperation operation);

    void onOperationFailed(StoreOperation operation);

    void onOperationCanceled(StoreOperation operation);
}
