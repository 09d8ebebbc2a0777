/*
 * One shared instance, created when the class is first initialized.
 */
package unnamed;

public final class Singleton implements SingletonProvider {

    @androidx.annotation.NonNull
    public static final Singleton INSTANCE = new Singleton();
}
