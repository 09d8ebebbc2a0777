package unnamed;

/**
 * Callback with no result: onCancel takes no arguments.
 */
public interface ActionCallback3 {

    void onCancel();

}
