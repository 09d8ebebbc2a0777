/*
 * Callback with a single method annotated to run on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface SettingsUpdatedCallback {
    @WorkerThread
    public void runInBackground();
}
