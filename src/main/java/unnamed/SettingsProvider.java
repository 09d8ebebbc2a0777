package unnamed;

/**
 * The settings manager as SettingsManager.getInstance() hands it out; SettingsManager2 is the
 * implementation, and callers cast to it.
 */
public interface SettingsProvider {
}
