package unnamed;

/**
 * Allows an object to refresh its data.
 */
public interface DisposableHandle {

    /**
     * Refresh the data.
     */
    void refresh();
}
