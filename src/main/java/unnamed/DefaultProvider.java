/*
 * Stateless implementation of SingletonProvider, reached through its single INSTANCE.
 */
package unnamed;

public final class DefaultProvider implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final DefaultProvider INSTANCE = new DefaultProvider();
}
