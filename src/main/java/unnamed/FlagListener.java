/*
 * Callback for keyed changes of three kinds: a boolean flag, an integer count and a boolean state,
 * each delivered on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface FlagListener {
    @WorkerThread
    public void onFlagChanged(@NonNull String key, boolean value);

    @WorkerThread
    public void onCountChanged(@NonNull String key, int count);

    @WorkerThread
    public void onStateChanged(@NonNull String key, boolean state);
}
