/*
 * Callback that receives a single boolean result and is annotated to be invoked on a worker
 * thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface BooleanCallback {
    @WorkerThread
    void onResult(boolean value);
}
