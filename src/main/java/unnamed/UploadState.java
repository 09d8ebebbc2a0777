/*
 * Binds three long values to preference keys, one per upload outcome (failed, server busy,
 * successful), all built from the same provider with a default of 0L; the final fields keep those
 * wrappers fixed for each instance.
 */
package unnamed;

/**
 * Upload times the measurement service keeps in its preferences (ClientWrapper.persistedState()).
 */
public class UploadState {
    public final PersistedLong lastFailedUploadTime;
    public final PersistedLong lastServerBusyTime;
    public final PersistedLong lastSuccessfulUploadTime;

    public UploadState(PreferencesProvider preferences) {
        this.lastFailedUploadTime = new PersistedLong(preferences, "last_failed_upload_time", 0L);
        this.lastServerBusyTime = new PersistedLong(preferences, "last_server_busy_time", 0L);
        this.lastSuccessfulUploadTime = new PersistedLong(preferences, "last_successful_upload_time", 0L);
    }
}
