package unnamed;

/**
 * Callback with no result: onCompleted takes no arguments.
 */
public interface ActionCallback3 {

    void onCompleted();

}
