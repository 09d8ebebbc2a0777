package unnamed;

/**
 * The action of a custom settings row (FragmentLifecycleCallback forwards the row's tap to it).
 */
public interface FragmentEventHandler {

    void handle();
}
