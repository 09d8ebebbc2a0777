/*
 * Tracks requests in a weakly keyed set and a strongly held pending list. removeRequest takes a
 * request out of both, clears it, and on request also calls its a().
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public final Set<Request> requests;
    public final List<Request> pendingRequests;
    public boolean paused;

    public RequestTracker() {
        // Keys are weak, so an entry disappears once nothing else references the request, while
        // pendingRequests keeps strong references.
        requests = Collections.newSetFromMap(new WeakHashMap<>());
        pendingRequests = new ArrayList<>();
    }

    public final boolean removeRequest(@Nullable Request request, boolean z) {
        if (request == null) {
            // A null request counts as already removed.
            return true;
        }
        boolean z2 = requests.remove(request);
        // Both collections are always cleaned, because the pending-list removal runs first in the
        // condition. False is returned, and nothing is cleared, only when the request was in
        // neither.
        if (!pendingRequests.remove(request) && !z2) {
            return false;
        }
        request.clear();
        if (z) {
            request.a();
        }
        return true;
    }

    @Override
    public String toString() {
        // numRequests counts only the weak set, not the pending list.
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + this.paused + "}";
    }
}
