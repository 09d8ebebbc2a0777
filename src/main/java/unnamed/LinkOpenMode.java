package unnamed;

/**
 * Indicates the selected mode of opening a specified url link.
 */
public enum LinkOpenMode {

    /**
     * Displays the content in a web view.
     */
    WEBVIEW,

    /**
     * Displays the content outside of the application.
     */
    EXTERNAL,

    /**
     * Displays the content in a custom tab.
     */
    CUSTOM_TABS;


    /**
     * Returns all possible modes to open the web link.
     *
     * @return an array of all {@link LinkOpenMode}s.
     */
    public static final LinkOpenMode[] getAllModes() {
        // Returns a new array on each call, so callers may change it freely. The order matches
        // declaration order.
        return new LinkOpenMode[] {WEBVIEW, EXTERNAL, CUSTOM_TABS};
    }
}
