package unnamed;

/**
 * Callback with no result: onCancel takes no arguments.
 */
public interface OperationCancelCallback {

    void onCancel();

}
