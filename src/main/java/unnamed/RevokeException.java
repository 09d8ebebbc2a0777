package unnamed;

/**
 * Final revoke failure type offering ParseException2's message, cause and message-with-cause
 * forms.
 */
public final class RevokeException extends ParseException2 {

    /**
     * A fixed serial version keeps serialized instances compatible while fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Constructor.
     *
     * @param message The exception detail message
     */
    public RevokeException(final String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message The exception detail message
     * @param cause   The cause
     */
    public RevokeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor.
     *
     * @param cause The cause
     */
    public RevokeException(final Throwable cause) {
        super(cause);
    }
}
