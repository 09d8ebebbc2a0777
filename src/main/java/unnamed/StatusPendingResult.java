package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A pending result whose failed result is the given {@link Status} itself.
 */
@CompatAnnotation public class StatusPendingResult extends BasePendingResult<Status> {

  /**
   * Results are tracked through the given client.
   */
  public StatusPendingResult(GoogleApiClient client) {
    super(client);
  }

  /**
   * A failure result is the Status itself, so callers receive the failure status unchanged.
   */
  @Override public Status createFailedResult(Status status) {
    return status;
  }
}
