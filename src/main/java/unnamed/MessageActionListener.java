package unnamed;

/**
 * Adds retry and dismiss actions to the callbacks inherited from OperationCancelCallback.
 */
public interface MessageActionListener extends OperationCancelCallback {
    void onRetry();
    void onDismiss();
}
