package unnamed;

/**
 * TabView controller interface.
 */
public interface TabViewController {
    /**
     * Shows the TabView.
     */
    void show();

    /**
     * Hides the TabView.
     */
    void hide();

    /**
     * Sets the TabView.
     */
    void setTabView();
}
