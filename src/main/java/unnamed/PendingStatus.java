package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Provides a {@link Status}.
 */
@ExperimentalApi3
public interface PendingStatus {

    @ExperimentalApi3
    Status getStatus();
}
