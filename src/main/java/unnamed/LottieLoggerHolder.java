package unnamed;

public final class LottieLoggerHolder {
    /**
     * Static slot for one LibraryLogger instance. It starts out null.
     */
    public static LibraryLogger instance;
}
