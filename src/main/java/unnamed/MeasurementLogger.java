package unnamed;

import android.util.Log;

/**
 * Logging helper of a measurement client, handed out through ChatHost.getNavigator() and
 * ClientWrapper.logger(). Each channel writes at its own log priority.
 */
public class MeasurementLogger {
    public static final String TAG = "FA";

    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void logValue(String message, Object value) {
            Log.println(priority, TAG, message + ": " + value);
        }

        public void logPair(String message, Object first, Object second) {
            Log.println(priority, TAG, message + ": " + first + ", " + second);
        }
    }
}
