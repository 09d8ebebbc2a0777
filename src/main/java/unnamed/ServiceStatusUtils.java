package unnamed;

/**
 * Maps a premium service status (1 unsubscribed, 2 pending, 3 subscribed) to the list row's state.
 */
public final class ServiceStatusUtils {

    private ServiceStatusUtils() {
    }

    public static int previousOrdinal(int status) {
        return status - 1;
    }
}
