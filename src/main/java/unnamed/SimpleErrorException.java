package unnamed;

/**
 * A small class to be used wrapping-up an error.
 */
@CompatAnnotation
public class SimpleErrorException extends MessageRuntimeException {

    /**
     * Simple constructor
     *
     * @param message error message
     */
    @CompatAnnotation
    public SimpleErrorException(String message) {
        // Only the message is passed on; no cause is attached.
        super(message);
    }

}
