/*
 * Callback that receives a non-null Identifiable on a worker thread once group info is ready.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface GroupInfoCallback2 {
    @WorkerThread
    void onGroupInfoReady(@NonNull Identifiable identifiable);
}
