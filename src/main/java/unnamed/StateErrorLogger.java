/*
 * Appends the exception message to the caller's builder, which changes it, then logs the whole
 * text via UiLog.
 */
package unnamed;

public final class StateErrorLogger {
    public static void logError(IllegalStateException exception, StringBuilder stringBuilder, String tag, String methodName) {
        stringBuilder.append(exception.getMessage());
        UiLog.error(tag, methodName, stringBuilder.toString());
    }
}
