package unnamed;

/**
 * The store library's logger: StoreConfigurationImpl hands it the app's logger (LogBridge) when the
 * store is set up, and the store manager, its operations and its cache log through it.
 */
public final class LogSink {

    public static LibraryLogger logger;

    private LogSink() {
    }
}
