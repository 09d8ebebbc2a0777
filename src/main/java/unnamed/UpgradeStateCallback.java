/*
 * Receives background and foreground transitions, both annotated to run on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface UpgradeStateCallback {
    @WorkerThread
    void onBackground();

    @WorkerThread
    void onForeground();
}
