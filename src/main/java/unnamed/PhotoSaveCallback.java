package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Listener of the camera photo saves: called on the save worker when a save starts, succeeds or
 * fails.
 */
public interface PhotoSaveCallback {

    @WorkerThread
    default void onBackgroundInit() {
    }

    /**
     * Returns true when this listener claimed the saved photo, so no other listener gets it.
     */
    @WorkerThread
    boolean onPhotoSaved(@NonNull String primaryKey, @NonNull String secondaryKey);

    @WorkerThread
    default void onPhotoSaveFailed() {
    }
}
