/*
 * Holds an executor and a map of in-flight String-producing tasks, keyed by a pair of strings.
 */
package unnamed;

import android.util.Pair;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.concurrent.Executor;

public final class PendingRequests {
    public final Executor executor;

    /**
     * ArrayMap is not synchronized, so threads that share this map must coordinate their access.
     */
    @GuardedBy
    public final Map<Pair<String, String>, Task<String>> pending = new ArrayMap<>();

    public PendingRequests(Executor executor) {
        this.executor = executor;
    }
}
