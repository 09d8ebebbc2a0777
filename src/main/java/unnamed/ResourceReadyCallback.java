/*
 * Callback that receives a non-null result, whose type is bounded by PendingStatus, on completion.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResourceReadyCallback<R extends PendingStatus> {
    void onComplete(@NonNull R result);
}
