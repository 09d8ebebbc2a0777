package unnamed;

/**
 * Single shared instance, reached through INSTANCE.
 */
public final class NoOpInstanceHolder implements SingletonProvider {

    @NonNull2
    public static final NoOpInstanceHolder INSTANCE = new NoOpInstanceHolder();
}
