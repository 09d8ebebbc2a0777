package unnamed;

/**
 * What a store operation reports its progress to: OperationsManager tracks the running operations
 * through these calls.
 */
public interface OperationContext {

    void onOperationStarted(BackgroundTask2 operation);

    void onOperationFinished(BackgroundTask2 operation);

    void onOperationFailed(BackgroundTask2 operation);

    void onOperationCanceled(BackgroundTask2 operation);
}
