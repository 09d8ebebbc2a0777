package unnamed;

/**
 * Hears the text typed in a toolbar's search field.
 */
public interface BackHandler {

    void onSearchQuery(String query);

    /** The search field was closed (LocationFragment resets its search state). */
    default void onSearchClosed() {
    }
}
