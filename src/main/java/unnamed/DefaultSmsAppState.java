package unnamed;

/**
 * Whether the request to become the default SMS app is still waiting for the user's answer.
 */
public final class DefaultSmsAppState {

    private static volatile boolean pending;

    private DefaultSmsAppState() {
    }

    public static void setPending(boolean isPending) {
        pending = isPending;
    }
}
