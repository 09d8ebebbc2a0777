package unnamed;

/**
 * The service that reads and stores the asynchronous (network) settings. SettingsCache is its
 * implementation; callers cast to it.
 */
public interface SettingsService {
}
