/*
 * Provider that calls factory.transform with the stored locator on every get, so no result is kept
 * between calls.
 */
package unnamed;

public final class FactoryProvider implements ValueProvider2 {
    public final ComponentFactory factory;
    public final ComponentLocator qualifier;

    @Override
    public final Object get() {
        return factory.transform(qualifier);
    }

    public FactoryProvider(ComponentFactory factory, ComponentLocator qualifier) {
        this.factory = factory;
        this.qualifier = qualifier;
    }
}
