/*
 * Supplies one shared SingletonProvider instance, created when the class first initializes.
 */
package unnamed;

public final class ContactModuleSingleton implements SingletonProvider {

    @androidx.annotation.NonNull
    public static final ContactModuleSingleton INSTANCE = new ContactModuleSingleton();
}
