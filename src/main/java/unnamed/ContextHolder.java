/*
 * Exposes one process-wide, mutable static slot for a shared instance of this type.
 */
package unnamed;

public abstract class ContextHolder {
    public static ContextHolder instance;
}
