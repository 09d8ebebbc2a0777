package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Callback for the result of a Play Services pending operation.
 */
public interface ResultCallback {

    /**
     * Receives the finished pending result, whatever its result type.
     */
    void onResult(BasePendingResult<?> pendingResult);
}
