package unnamed;

/**
 * A module's holder object (one shared INSTANCE) that a manager hands to ItemFactory.initModule
 * before it creates its instance.
 */
public interface SingletonProvider {
}
