package unnamed;

/**
 * Unchecked failure to read or map JSON; ConfigurationException and RevokeException narrow it.
 */
public class ParseException2 extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException2(Throwable cause) {
        super(cause);
    }
}
