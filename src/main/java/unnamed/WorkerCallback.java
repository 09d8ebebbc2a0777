/*
 * Callback whose one method is annotated to run on a worker thread rather than the UI thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface WorkerCallback
{
    @WorkerThread
    void onBackgroundWork();
}
