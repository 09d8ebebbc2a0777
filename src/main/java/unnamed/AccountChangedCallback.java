/*
 * Callback that reports whether an account change succeeded; it is called on a worker thread.
 */
package unnamed;

import androidx.annotation.WorkerThread;

public interface AccountChangedCallback {
    @WorkerThread
    void onCompleted(boolean isSuccess);
}
