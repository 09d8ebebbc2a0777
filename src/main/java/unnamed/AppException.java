/*
 * An application-level exception that extends ProcessingException and can be created either empty
 * or wrapping a cause.
 */
package unnamed;

public class AppException extends ProcessingException {

    public AppException() {
        super();
    }

    public AppException(Throwable e) {
        super(e);
    }

}
