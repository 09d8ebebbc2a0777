package unnamed;

/**
 * Adds retry and dismiss actions to the callbacks inherited from ActionCallback.
 */
public interface MessageActionListener extends ActionCallback {
    void onRetry();
    void onDismiss();
}
