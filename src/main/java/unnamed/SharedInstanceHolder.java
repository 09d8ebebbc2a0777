/*
 * Holds one eagerly created instance, built when the class initializes and shared through
 * INSTANCE.
 */
package unnamed;

public final class SharedInstanceHolder implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final SharedInstanceHolder INSTANCE;

    static {
        INSTANCE = new SharedInstanceHolder();
    }
}
