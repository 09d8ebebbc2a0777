package unnamed;

/**
 * Provider stub whose availability check is not supported.
 */
public class StubbedProvider {

    /**
     * Always throws a {@link NullPointerException}.
     */
    public boolean isAvailable() {
        // throw null raises a NullPointerException, so no caller ever gets a result.
        throw null;
    }
}
