/*
 * Class resolver that delegates to an array of resolvers, and the first one that supports a type
 * answers for it.
 */
package unnamed;

public final class CompositeMessageFactory implements ClassResolver {
    public ClassResolver[] factories;

    public CompositeMessageFactory(ClassResolver ... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> type) {
        // An empty factories array makes every type unsupported.
        for (ClassResolver factory : this.factories) {
            if (factory.isSupported(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final VersionedState resolve(Class<?> type) {
        // Order matters here: if factories A and B both support a type, only A.resolve is called.
        for (ClassResolver factory : this.factories) {
            if (factory.isSupported(type)) {
                return factory.resolve(type);
            }
        }
        String valueOf = type.getName();
        // An empty class name yields the bare message with no suffix.
        if (valueOf.length() != 0) {
            valueOf = "No factory is available for message type: ".concat(valueOf);
        } else {
            valueOf = new String("No factory is available for message type: ");
        }
        throw new UnsupportedOperationException(valueOf);
    }
}
