package unnamed;

/**
 * Allows an object to refresh its data.
 */
public interface Refreshable5 {

    /**
     * Refresh the data.
     */
    void refresh();
}
