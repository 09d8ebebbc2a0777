/*
 * Supplies a shared exception with an empty stack trace that is built once, or a fresh instance
 * when runningInTests is set.
 */
package unnamed;

public final class CachedException extends NoStackException {
    public static final CachedException INSTANCE = new CachedException();

    public CachedException() {
    }

    static {
        CachedException t = INSTANCE;
        t.setStackTrace(EMPTY_STACK_TRACE);
    }

    public static CachedException getInstance() {
        // Under tests, each call gets its own new instance.
        if (runningInTests) {
            return new CachedException();
        }
        return INSTANCE;
    }

    public CachedException(Throwable cause) {
        super(cause);
    }
}
