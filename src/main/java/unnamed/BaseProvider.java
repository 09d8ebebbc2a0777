package unnamed;

/**
 * Base class for objects that create a {@link TypedParcelable}.
 */
public abstract class BaseProvider {
    /**
     * Implementations must never return null.
     */
    @androidx.annotation.NonNull
    public abstract TypedParcelable createProvider();
}
