/*
 * Worker-thread callback that receives one string result, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface NullableResultCallback {

    @WorkerThread
    void onResult(@Nullable String result);
}
