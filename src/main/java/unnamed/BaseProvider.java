package unnamed;

/**
 * Base class for objects that create a {@link TypedParcelable}.
 */
public abstract class BaseProvider {
    /**
     * Implementations must never return null.
     */
    @NonNull2
    public abstract TypedParcelable createProvider();
}
