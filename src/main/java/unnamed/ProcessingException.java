/*
 * Checked exception that can wrap a cause; the HttpPayload constructor keeps nothing from its
 * argument.
 */
package unnamed;

public class ProcessingException extends Exception {
    public ProcessingException() {
    }

    public ProcessingException(HttpPayload reason) {
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }
}
