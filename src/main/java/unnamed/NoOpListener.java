package unnamed;

/**
 * Has no state, so the shared INSTANCE serves every caller.
 */
public final class NoOpListener implements SingletonProvider {
    /**
     * The singleton instance of this class.
     */
    @jh3
    public static final NoOpListener INSTANCE = new NoOpListener();
}
