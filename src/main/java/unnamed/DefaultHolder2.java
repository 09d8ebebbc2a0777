/*
 * Exposes one shared SingletonProvider instance through the static INSTANCE field.
 */
package unnamed;

public final class DefaultHolder2 implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final DefaultHolder2 INSTANCE = new DefaultHolder2();
}
