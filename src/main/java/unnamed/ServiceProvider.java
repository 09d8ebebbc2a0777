package unnamed;

/**
 * The app's service provider, one per process. The upgrade check fetches it once the upgrade
 * dialog and notification are handled.
 */
public final class ServiceProvider {

    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }
}
