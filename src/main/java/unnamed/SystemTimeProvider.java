package unnamed;

/**
 * Provides the current time using {@link System#currentTimeMillis()}.
 */
@CompatAnnotation
public class SystemTimeProvider implements TrackedMarker {

    /**
     * Shared stateless instance. Values follow the wall clock and can jump when the clock is
     * changed.
     */
    public static final SystemTimeProvider INSTANCE = new SystemTimeProvider();

    public long now() {
        return System.currentTimeMillis();
    }
}
