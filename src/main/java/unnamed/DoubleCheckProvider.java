package unnamed;

/**
 * A thread-safe {@link ValueProvider2} implementation that memoizes the result returned from a
 * {@link ValueProvider2} instance using double check locking.
 *
 * @param <T> The type to be provided
 */
public final class DoubleCheckProvider<T> implements ValueProvider2<T> {

    /**
     * Sentinel distinct from any produced value, so a null from the factory is stored and returned
     * like any other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ValueProvider2<T> factory;
    public volatile Object instance = UNINITIALIZED;


    /**
     * Constructor
     *
     * @param factory         {@link ComponentFactory} object
     * @param daggerComponent {@link ComponentLocator} object
     */
    public DoubleCheckProvider(ComponentFactory<T> factory, ComponentLocator daggerComponent) {
        this.factory = new FactoryProvider(factory, daggerComponent);
    }


    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        // A local variable holding the return value is used here so the volatile member field is only
        // accessed once
        Object localInstance = instance;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                // Checked again under the lock, because another thread may have stored the value
                // after the first check.
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    // If get throws, instance stays UNINITIALIZED and the factory is kept, so the
                    // next call retries.
                    localInstance = factory.get();
                    instance = localInstance;

                    // The factory is no longer needed once the value is stored
                    factory = null;
                }
            }
        }
        return (T) localInstance;
    }
}
