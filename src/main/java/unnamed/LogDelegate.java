package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

/**
 * Standard implementation of a Log wrapper.
 */
@SuppressLint("WMC.MethodName")
public final class LogDelegate implements TripleStringCallback {

    /**
     * Logs an info level message.
     *
     * @param tag     tag to log
     * @param method  method tag to log
     * @param message message to log
     */
    @Override
    public void info(@NonNull final String tag, @NonNull final String method, @NonNull final String message) {
        // Each level forwards the tag, method and message unchanged to the matching Logger method.
        UiLog.info(tag, method, message);
    }

    /**
     * Logs a warn level message.
     *
     * @param tag     tag to log
     * @param method  method tag to log
     * @param message message to log
     */
    @Override
    public void warn(@NonNull final String tag, @NonNull final String method, @NonNull final String message) {
        UiLog.warn(tag, method, message);
    }

    /**
     * Logs an error level message.
     *
     * @param tag     tag to log
     * @param method  method tag to log
     * @param message message to log
     */
    @Override
    public void error(@NonNull final String tag, @NonNull final String method, @NonNull final String message) {
        UiLog.error(tag, method, message);
    }

    /**
     * Logs a debug level message.
     *
     * @param tag     tag to log
     * @param method  method tag to log
     * @param message message to log
     */
    @Override
    public void debug(@NonNull final String tag, @NonNull final String method, @NonNull final String message) {
        UiLog.debug(tag, method, message);
    }

    /**
     * Logs a trace level message.
     *
     * @param tag     tag to log
     * @param method  method tag to log
     * @param message message to log
     */
    @Override
    public void trace(@NonNull final String tag, @NonNull final String method, @NonNull final String message) {
        // No filtering or formatting is added here. Level handling is left to Logger.
        UiLog.trace(tag, method, message);
    }

}
