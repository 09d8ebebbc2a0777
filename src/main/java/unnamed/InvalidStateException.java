package unnamed;

/**
 * Unchecked, as an IllegalStateException.
 */
public final class InvalidStateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    /**
     * Creates a new instance.
     *
     * @param message the message.
     */
    public InvalidStateException(String message) {
        super(message);
    }
}
