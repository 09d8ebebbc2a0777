package unnamed;

/**
 * Exception carrying an error code.
 */
public final class CodedException extends Exception {
    /**
     * The error code.
     */
    public final int code;

    /**
     * Creates a coded exception instance.
     *
     * @param code
     *            the error code for this exception.
     */
    public CodedException(int code) {
        // No message or cause is set, so callers should rely on code.
        this.code = code;
    }
}
