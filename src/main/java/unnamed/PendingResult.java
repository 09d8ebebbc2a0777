/*
 * Abstract base parameterised by a PendingStatus type, with a nested callback that receives a
 * Status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

@ExperimentalApi3
public abstract class PendingResult<R extends PendingStatus> {

    @ExperimentalApi3
    public interface StatusCallback {
        @ExperimentalApi3
        void onStatus(Status status);
    }
}
