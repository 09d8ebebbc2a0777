/*
 * Resolver that declines every class: isSupported always returns false, and resolve always throws
 * IllegalStateException.
 */
package unnamed;

public final class NoOpMessageInfoFactory implements ClassResolver {
    @Override
    public final boolean isSupported(Class<?> messageType) {
        return false;
    }

    @Override
    public final VersionedState resolve(Class<?> messageType) {
        throw new IllegalStateException("This should never be called.");
    }
}
