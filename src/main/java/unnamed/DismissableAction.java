package unnamed;

/**
 * Adds a dismiss callback to the ActionCallback3 contract.
 */
public interface DismissableAction extends ActionCallback3 {
    void onDismiss();
}
