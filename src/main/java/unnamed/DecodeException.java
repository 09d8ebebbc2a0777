/*
 * Single shared exception instance whose stack trace is replaced once, when the class loads.
 */
package unnamed;

public final class DecodeException extends NoStackException {

    public static final DecodeException INSTANCE = new DecodeException();

    static {
        INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
    }
}
