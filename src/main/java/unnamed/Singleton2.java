/*
 * Holds one shared instance, created when the class loads and exposed as INSTANCE.
 */
package unnamed;

public final class Singleton2 implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final Singleton2 INSTANCE = new Singleton2();
}
