package unnamed;

/**
 * The app's registration manager, one per process. The FCM receiver fetches it when a new push
 * token arrives while the RCS service is off.
 */
public final class RegistrationManager {

    private static final RegistrationManager INSTANCE = new RegistrationManager();

    private RegistrationManager() {
    }

    public static RegistrationManager getInstance() {
        return INSTANCE;
    }
}
