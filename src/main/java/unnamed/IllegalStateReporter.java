/*
 * Logs a message as an assertion failure by wrapping it in an IllegalStateException.
 */
package unnamed;

public final class IllegalStateReporter {

    public static void reportIllegalState(String msg) {
        UiLog.logAssertException(new IllegalStateException(msg));
    }
}
