/*
 * Unchecked exception that carries only a message.
 */
package unnamed;

public class CustomRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CustomRuntimeException(String message) {
        super(message);
    }
}
