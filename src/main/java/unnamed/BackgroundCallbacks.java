/*
 * Start and stop callbacks for a background phase, both meant for worker threads.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface BackgroundCallbacks {
   @WorkerThread void onBackgroundStart();
   @WorkerThread void onBackgroundStop();
}
