package unnamed;

import androidx.annotation.NonNull;

/**
 * Registers the logger used by {@link AppLogger}.
 */
public final class AppLoggerRegistry {

    /**
     * Sets the logger.
     *
     * @param logger new logger.
     */
    public static void setLogger(@NonNull LibraryLogger logger) {
        // Overwrites the static field directly; the last call wins.
        AppLogger.logger = logger;
    }

}
