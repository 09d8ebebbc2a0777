/*
 * Resolves a service by class: subclasses create a provider, and getService returns that
 * provider's value, or null when no provider is created.
 */
package unnamed;

public abstract class ComponentLocator {
    @CompatAnnotation
    public abstract <T> ValueProvider2<T> createProvider(Class<T> serviceClass);

    public <T> T getService(Class<T> serviceClass) {
        ValueProvider2<T> provider = createProvider(serviceClass);
        return provider == null ? null : provider.get();
    }
}
