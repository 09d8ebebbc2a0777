package unnamed;

/**
 * Told when the app moves between the foreground and the background (see AppStateManagerImpl).
 */
public interface AppStateListener {

    void onForegroundState();

    void onBackgroundState();
}
