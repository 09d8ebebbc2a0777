package unnamed;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

public final class ConnectionResultAggregator {
    /**
     * For each {@link ApiKey} gets the last {@link ConnectionResult} received.
     */
    public ArrayMap<ApiKey<?>, ConnectionResult> results;

    /**
     * For each {@link ApiKey} gets the optional message associated with each
     * {@link ConnectionResult}.
     */
    public ArrayMap<ApiKey<?>, String> messages;

    /**
     * The source that will be notified when all results are received.
     */
    public TaskSource<Map<ApiKey<?>, String>> callback;

    /** The number of results still expected. */
    public int pendingCount;

    /** {@code true} if any of the received results contained an error result. */
    public boolean hasError;

    /**
     * Each call counts one result down, whatever its key. A repeated key overwrites its entries
     * but still decrements. The task completes only when pendingCount reaches exactly zero.
     */
    public final void onResult(ApiKey<?> key, ConnectionResult result, @Nullable String message) {
        results.put(key, result);
        messages.put(key, message);
        pendingCount--;
        // One failed result is enough to fail the whole aggregate, even if every other result
        // succeeds.
        if (!result.I()) {
            hasError = true;
        }
        if (pendingCount == 0) {
            if (hasError) {
                callback.mTask.trySetException(new AggregateException(results));
            } else {
                callback.mTask.trySetResult(messages);
            }
        }
    }
}
