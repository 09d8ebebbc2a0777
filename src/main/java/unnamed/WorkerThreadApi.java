package unnamed;

import androidx.annotation.WorkerThread;

/**
 * Marker for APIs that are to be called on a worker (non-UI) thread.
 */
@WorkerThread
public interface WorkerThreadApi
{
}
