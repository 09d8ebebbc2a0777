package unnamed;

/**
 * Holds the process-wide settings service.
 */
public final class SettingsServiceProvider {

    public static volatile SettingsService instance;

    public static SettingsService getInstance() {
        // Double-checked creation under the class lock.
        if (instance == null) {
            synchronized (SettingsServiceProvider.class) {
                if (instance == null) {
                    instance = new SettingsCache();
                }
            }
        }
        return instance;
    }
}
