package unnamed;

/**
 * Thrown when a barcode or one of its parts is not found in the image or bit stream. Like
 * CachedException, it is shared and carries no stack trace, except under tests.
 */
public final class NotFoundException extends NoStackException {
    public static final NotFoundException INSTANCE = new NotFoundException();

    static {
        INSTANCE.setStackTrace(EMPTY_STACK_TRACE);
    }

    public NotFoundException() {
    }

    public static NotFoundException getInstance() {
        if (runningInTests) {
            return new NotFoundException();
        }
        return INSTANCE;
    }
}
