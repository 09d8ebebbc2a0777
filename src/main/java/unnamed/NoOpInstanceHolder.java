/*
 * Exposes a single shared instance through INSTANCE; it has no other members.
 */
package unnamed;

public final class NoOpInstanceHolder implements SingletonProvider {

    @androidx.annotation.NonNull
    public static final NoOpInstanceHolder INSTANCE = new NoOpInstanceHolder();
}
