package unnamed;

import androidx.annotation.NonNull;

public final class LogConfigurator {

    /**
     * Set the logger to be used.
     *
     * @param builder The new logger.
     */
    public static void setLogger(@NonNull LibraryLogger builder) {
        // Replaces the shared logger for every later caller. The last call wins.
        LottieLoggerHolder.instance = builder;
    }
}
