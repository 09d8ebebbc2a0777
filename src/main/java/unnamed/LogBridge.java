/*
 * Maps each LibraryLogger level onto the UiLog call of matching severity, so library code logs
 * through the app's logger. Being an enum, INSTANCE is the one shared implementation.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

/**
 * This is the single instance that forwards every LibraryLogger call to UiLog by the mapping below.
 */
@SuppressLint("WMC.MethodName")
public enum LogBridge implements LibraryLogger {

    /**
     * Singleton instance.
     */
    INSTANCE;

    @Override
    public void logInfo(@NonNull String tag, @NonNull String methodName, @NonNull String message) {
        UiLog.info(tag, methodName, message);
    }

    @Override
    public void logError(@NonNull String tag, @NonNull String methodName, @NonNull String message) {
        UiLog.error(tag, methodName, message);
    }

    @Override
    public void logWarning(@NonNull String tag, @NonNull String methodName, @NonNull String message) {
        UiLog.warn(tag, methodName, message);
    }

    @Override
    public void logDebug(@NonNull String tag, @NonNull String methodName, @NonNull String message) {
        UiLog.debug(tag, methodName, message);
    }

    /**
     * Verbose has no UiLog method of that name, so it is sent to UiLog.trace.
     */
    @Override
    public void logVerbose(@NonNull String tag, @NonNull String methodName, @NonNull String message) {
        UiLog.trace(tag, methodName, message);
    }

    /**
     * Runtime exceptions go to UiLog's assert-exception path, not to the plain error log.
     */
    @Override
    public void logRuntimeException(@NonNull RuntimeException e) {
        UiLog.logAssertException(e);
    }

    /**
     * Errors take the assert-error path, which is kept apart from both logError and the
     * runtime-exception path.
     */
    @Override
    public void logFatalError(@NonNull Error e) {
        UiLog.logAssertError(e);
    }
}
