package unnamed;

/**
 * Holds the logger of the UI components and image libraries (FontUtils, ProgressWheel, the
 * adapters, the content uri handlers); the app sets it at start through
 * {@link AppLoggerRegistry#setLogger}.
 */
public final class AppLogger {

    public static LibraryLogger logger;

    private AppLogger() {
    }
}
