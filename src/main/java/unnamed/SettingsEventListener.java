package unnamed;

/**
 * Listener registered with the settings manager for settings events.
 */
public interface SettingsEventListener {

    /** Peer (per conversation) settings were updated from the network. */
    void onPeerSettingsChanged();
}
