package unnamed;

/**
 * Adds retry and dismiss actions to the callbacks inherited from ActionCallback3.
 */
public interface MessageActionListener extends ActionCallback3 {
    void onRetry();
    void onDismiss();
}
