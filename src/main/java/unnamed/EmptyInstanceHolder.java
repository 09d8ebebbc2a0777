/*
 * Holds one shared instance in INSTANCE and declares no other members.
 */
package unnamed;

public final class EmptyInstanceHolder implements SingletonProvider {

    @androidx.annotation.NonNull
    public static final EmptyInstanceHolder INSTANCE = new EmptyInstanceHolder();
}
