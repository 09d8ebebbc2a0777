package unnamed;

/**
 * Class that reports errors to system
 */
public final class ErrorReporter2 {

    /**
     * Reports the given message wrapped in an IllegalArgumentException.
     *
     * @param errorMessage Error message to report
     */
    public static void reportError(String errorMessage) {
        // The exception is built and handed to UiLog here instead of being thrown by this method.
        UiLog.logAssertException(new IllegalArgumentException(errorMessage));
    }
}
