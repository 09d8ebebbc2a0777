package unnamed;

/**
 * What the registration asks of the user: a failed registration for bad credentials
 * (BackgroundTask's registration events) sets both flags while it shows the "configuration update
 * required" dialog; the class is the lock they are set under.
 */
public final class UserInputManager {

    /** The credentials were refused: the configuration has to be updated. */
    public static volatile boolean configUpdateRequired;

    /** The configuration update dialog has been asked for and not yet dismissed. */
    public static volatile boolean configUpdateDialogPending;

    private UserInputManager() {
    }
}
