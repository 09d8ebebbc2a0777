package unnamed;

/**
 * A setting used against its kind, such as binding a group or reading the default of an action.
 */
public class InvalidSettingException extends RuntimeException {

    public InvalidSettingException(String message) {
        super(message);
    }
}
