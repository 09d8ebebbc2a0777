/*
 * Lock-free helpers for an AtomicLong demand counter: addCapped adds new demand and
 * decrementRequested subtracts what was produced, each retrying compareAndSet until its update
 * wins. Long.MAX_VALUE stands for unbounded demand, and neither method changes it once reached.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Utilities related to backpressure.
 */
public final class BackpressureUtils
{
    public static long addCapped(AtomicLong requested, long requestIncrement)
    {
        for (;;)
        {
            long currentRequested = requested.get();
            if (currentRequested == Long.MAX_VALUE)
            {
                return Long.MAX_VALUE;
            }
            long updatedRequested = addSaturated(currentRequested, requestIncrement);
            if (requested.compareAndSet(currentRequested, updatedRequested))
            {
                // increment has been applied and the previous value of requested is returned
                return currentRequested;
            }
            // Wasn't able to commit the change, retry.
        }
    }

    public static long decrementRequested(AtomicLong requested, long produced)
    {
        for (;;)
        {
            long current = requested.get();
            if (current == Long.MAX_VALUE)
            {
                return Long.MAX_VALUE;
            }
            long updated = current - produced;
            // Producing more than was requested is reported, and the counter is clamped to zero
            // instead of going negative; e.g. current 3 and produced 5 give -2, which is reported
            // and then stored as 0.
            if (updated < 0)
            {
                ReactiveUtils.reportError(new IllegalStateException(StringUtil2.concat("More produced than requested: ", updated)));
                updated = 0L;
            }
            if (requested.compareAndSet(current, updated))
            {
                return updated;
            }
        }
    }

    public static long addSaturated(long a, long b)
    {
        // For non-negative inputs an overflow wraps to a negative sum; e.g. Long.MAX_VALUE - 5
        // plus 10 is caught here and returned as Long.MAX_VALUE.
        long result = a + b;
        return result < 0L ? Long.MAX_VALUE : result;
    }

}
