package unnamed;

public interface ReloadListener {

    /**
     * Called when the gallery content has to be loaded again.
     */
    void onReloadRequested();
}
