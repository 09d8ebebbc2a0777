/*
 * Checked exception whose four constructors pass an optional message and an optional cause
 * straight to Exception.
 */
package unnamed;

public class LibraryException extends Exception {

    private static final long serialVersionUID = -7323249827281485390L;

    public LibraryException() {
        super();
    }

    public LibraryException(final String message) {
        super(message);
    }

    public LibraryException(final Throwable rootCause) {
        super(rootCause);
    }

    public LibraryException(final String message, final Throwable rootCause) {
        super(message, rootCause);
    }
}
