package unnamed;

/**
 * Callback that takes no arguments and returns nothing.
 */
public interface ActionCallback2 {
    void run();
}
