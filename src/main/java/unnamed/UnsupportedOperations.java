/*
 * Builds an UnsupportedOperationException carrying the method name and passes it to
 * UiLog.logAssertException.
 */
package unnamed;

public final class UnsupportedOperations {
    public static void throwUnsupported(String method) {
        UiLog.logAssertException(new UnsupportedOperationException(method));
    }
}
