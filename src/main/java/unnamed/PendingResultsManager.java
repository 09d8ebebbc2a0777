/*
 * Keeps a weakly held, synchronized set of pending results so they can be handled together.
 * trackResult adds a result and stores the shared PendingResultRemover in its g slot. cancelAll
 * clears g on each tracked result and calls b under lock a when c holds null or m is false. It
 * then drops the result from the set when k reads true.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultsManager {

    public static final Status connectionLostStatus = new Status(8, "The connection to Google Play services was lost");
    public static final BasePendingResult<?>[] EMPTY_RESULTS = new BasePendingResult[0];

    @SyncGuarded public final Set<BasePendingResult<?>> pendingResults;
    public final PendingResultListener callbacks;
    public final Map<ApiHandle.ClientKey<?>, ApiHandle.GoogleApiListener> clientsByApi;

    public PendingResultsManager(Map<ApiHandle.ClientKey<?>, ApiHandle.GoogleApiListener> clientsByApi) {
        // Entries are held through a WeakHashMap, so one disappears once its result is otherwise
        // unreachable. The synchronized wrapper guards single calls, not iteration.
        this.pendingResults = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
        this.callbacks = new PendingResultRemover(this);
        this.clientsByApi = clientsByApi;
    }

    public final void cancelAll() {
        // Loops over an array copy so that removing entries inside the loop does not disturb the
        // traversal.
        for (BasePendingResult basePendingResult : this.pendingResults.toArray(EMPTY_RESULTS)) {
            basePendingResult.g.set(null);
            boolean z;
            synchronized (basePendingResult.a) {
                if (basePendingResult.c.get() == null || !basePendingResult.m) {
                    basePendingResult.b();
                }
                synchronized (basePendingResult.a) {
                    z = basePendingResult.k;
                }
            }
            if (z) {
                this.pendingResults.remove(basePendingResult);
            }
        }
    }

    public final void trackResult(BasePendingResult<? extends PendingStatus> pendingResult) {
        this.pendingResults.add(pendingResult);
        pendingResult.g.set(this.callbacks);
    }

}
