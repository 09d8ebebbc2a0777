package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Receives one int result; calls arrive on a worker thread.
 */
public interface WorkerCallback3 {
    @WorkerThread
    void onResult(int value);
}
