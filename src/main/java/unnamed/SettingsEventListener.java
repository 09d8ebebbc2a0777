package unnamed;

/**
 * Listener registered with the settings manager for settings events.
 */
public interface SettingsEventListener {
}
