package unnamed;

import android.os.SystemClock;

public final class ElapsedTimeUtil {

    public static final int INITIAL_VALUE = 0;

    /**
    * Conversion of nanoseconds to milliseconds
    */
    public static final double NANO_TO_MILLI = 1. / Math.pow(10, 6);

    /**
     * Calculates elapsed time in milliseconds
     *
     * @param startTime start time in {@link SystemClock#elapsedRealtimeNanos()} nanoseconds
     * @return elapsed time in milliseconds (ms)
     */
    public static double elapsedMillis(long startTime) {
        // startTime must come from elapsedRealtimeNanos. For example, a difference of 2,500,000 ns
        // returns 2.5 ms.
        return (SystemClock.elapsedRealtimeNanos() - startTime) * NANO_TO_MILLI;
    }
}
