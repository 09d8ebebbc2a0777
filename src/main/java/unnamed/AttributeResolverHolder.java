/*
 * Holds one process-wide AttributeIdResolver in a mutable static field, which stays null until
 * something assigns it.
 */
package unnamed;

public final class AttributeResolverHolder {
    public static AttributeIdResolver instance;
}
