package unnamed;

/**
 * Lazily creates one shared CallRatingListener with double-checked locking.
 */
public final class SingletonHolder {

    /**
     * Volatile so other threads never see a half-built instance.
     */
    public static volatile InstanceProvider instance;

    @SingletonAccessor
    public static InstanceProvider getInstance() {
        // The local copy reads the volatile field once on the fast path.
        InstanceProvider details = instance;
        if (details == null) {
            synchronized (SingletonHolder.class) {
                details = instance;
                if (details == null) {
                    instance = details = new CallRatingListener();
                }
            }
        }
        return details;
    }
}
