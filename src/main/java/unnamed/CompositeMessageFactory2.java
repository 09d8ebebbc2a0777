/*
 * Combines several registries into one. Each lookup asks the held registries in array order and
 * uses the first one that supports the class, so an earlier entry wins when more than one does.
 */
package unnamed;

public final class CompositeMessageFactory2 implements FactoryRegistry {

    public FactoryRegistry[] factories;

    public CompositeMessageFactory2(FactoryRegistry... factoryRegistryArr) {
        this.factories = factoryRegistryArr;
    }

    @Override // unnamed.FactoryRegistry
    public final Controllable getFactory(Class<?> cls) {
        for (FactoryRegistry factoryRegistry : this.factories) {
            if (factoryRegistry.supportsClass(cls)) {
                return factoryRegistry.getFactory(cls);
            }
        }
        // When no registry supports the class, this throws UnsupportedOperationException with the
        // class name in the message; with an empty array, every call ends here.
        StringBuilder sb = new StringBuilder("No factory is available for message type: ");
        String valueOf = String.valueOf(cls.getName());
        throw new UnsupportedOperationException(valueOf.length() != 0 ? sb.append(valueOf).toString() : new String(sb));
    }

    @Override // unnamed.FactoryRegistry
    public final boolean supportsClass(Class<?> cls) {
        for (FactoryRegistry factoryRegistry : this.factories) {
            if (factoryRegistry.supportsClass(cls)) {
                return true;
            }
        }
        return false;
    }
}
