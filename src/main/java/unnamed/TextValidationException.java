package unnamed;

/**
 * Exception carrying a message.
 */
public final class TextValidationException extends InvalidProtocolException {
    /**
     * Creates the exception.
     */
    public TextValidationException(final String message) {
        // The message is passed unchanged to InvalidProtocolException.
        super(message);
    }
}
