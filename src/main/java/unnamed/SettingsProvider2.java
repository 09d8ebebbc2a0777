package unnamed;

/**
 * Holds the process-wide settings service.
 */
public final class SettingsProvider2 {

    public static volatile SettingsService instance;

    public static SettingsService getInstance() {
        // Double-checked creation under the class lock.
        if (instance == null) {
            synchronized (SettingsProvider2.class) {
                if (instance == null) {
                    instance = new SettingsCache();
                }
            }
        }
        return instance;
    }
}
