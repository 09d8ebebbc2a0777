/*
 * Stateless ProviderInterface implementation, shared through a single INSTANCE.
 */
package unnamed;

public final class ProviderSingleton implements ProviderInterface {
    
    public static final ProviderInterface INSTANCE = new ProviderSingleton();
}
