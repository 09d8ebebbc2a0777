package unnamed;

import androidx.annotation.NonNull;

/**
 * The logger that the app hands to its libraries (notifications, image, chatbot, store ...):
 * LogBridge forwards every call to UiLog.
 */
public interface LibraryLogger {

    void logInfo(@NonNull String tag, @NonNull String methodName, @NonNull String message);

    void logError(@NonNull String tag, @NonNull String methodName, @NonNull String message);

    void logWarning(@NonNull String tag, @NonNull String methodName, @NonNull String message);

    void logDebug(@NonNull String tag, @NonNull String methodName, @NonNull String message);

    void logVerbose(@NonNull String tag, @NonNull String methodName, @NonNull String message);

    void logRuntimeException(@NonNull RuntimeException e);

    void logFatalError(@NonNull Error e);
}
