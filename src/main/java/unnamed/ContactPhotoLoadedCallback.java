/*
 * A callback that takes an elapsed duration and is annotated to be invoked on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface ContactPhotoLoadedCallback {
    @WorkerThread
    void onDurationElapsed(long elapsed);
}
