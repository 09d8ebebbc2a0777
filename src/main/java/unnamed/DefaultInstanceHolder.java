/*
 * Exposes one shared, eagerly created instance through a public static field.
 */
package unnamed;

public final class DefaultInstanceHolder implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final DefaultInstanceHolder instance = new DefaultInstanceHolder();
}
