/*
 * A final ParseException2 subtype whose three constructors pass a message, a cause, or both
 * straight to the parent.
 */
package unnamed;

public final class ConfigurationException extends ParseException2 {
    private static final long serialVersionUID = 1;

    public ConfigurationException(String msg) {
        super(msg);
    }

    public ConfigurationException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
