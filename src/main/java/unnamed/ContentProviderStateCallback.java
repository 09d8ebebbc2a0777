/*
 * Callback that takes one int result, annotated to be called on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface ContentProviderStateCallback {
    @WorkerThread
    void onResult(int value);
}
