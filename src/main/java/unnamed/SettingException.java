package unnamed;

/**
 * Carries only a message; no constructor here takes a cause.
 */
public class SettingException extends LibraryException {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -2053384496042052262L;

    /**
     * The parameterized constructor.
     *
     * @param message the message
     */
    public SettingException(String message) {
        super(message);
    }

}
