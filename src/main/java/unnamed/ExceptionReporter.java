/*
 * Wraps a message in a RuntimeException and passes it to the logger.
 */
package unnamed;

public final class ExceptionReporter
{
    public static void report(String message, LibraryLogger logger)
    {
        logger.logRuntimeException(new RuntimeException(message));
    }
}
