package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Marks work that must run on a background thread.
 */
public interface WorkerCallback2 {
    @WorkerThread
    public void runInBackground();
}
