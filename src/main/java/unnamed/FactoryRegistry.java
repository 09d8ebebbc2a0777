/*
 * Looks up a Controllable factory for a class, and reports whether a class is supported.
 */
package unnamed;

public interface FactoryRegistry {
    Controllable getFactory(Class<?> cls);

    boolean supportsClass(Class<?> cls);
}
