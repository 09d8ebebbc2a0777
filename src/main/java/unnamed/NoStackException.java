/*
 * Abstract checked exception base whose final fillInStackTrace captures no frames and returns
 * null, so subclasses cannot turn stack capture back on.
 */
package unnamed;

public abstract class NoStackException extends Exception {

    public static final boolean runningInTests = System.getProperty("surefire.test.class.path") != null;

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];

    public NoStackException() {}

    public NoStackException(Throwable cause) {
        super(cause);
    }

    // The stack trace is never captured
    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
