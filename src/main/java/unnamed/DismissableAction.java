package unnamed;

/**
 * Adds a dismiss callback to the OperationCancelCallback contract.
 */
public interface DismissableAction extends OperationCancelCallback {
    void onDismiss();
}
