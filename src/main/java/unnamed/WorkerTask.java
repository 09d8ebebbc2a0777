/*
 * Single-method task contract. @WorkerThread marks doWork for background threads, not the main
 * thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface WorkerTask
{
    @WorkerThread
    void doWork();
}
