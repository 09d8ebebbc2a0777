package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Removes the given {@link BasePendingResult} from the {@link PendingResultsManager}
 * pending results set.
 */
public final class PendingResultRemover implements PendingResultHandler {
    public final PendingResultsManager owner;

    public PendingResultRemover(PendingResultsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BasePendingResult<?> result) {
        // Drops the completed result from the owner's tracked pending results.
        this.owner.pendingResults.remove(result);
    }
}
