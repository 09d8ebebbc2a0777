package unnamed;

/**
 * Single shared instance, reached through INSTANCE.
 */
public final class EmptyInstanceHolder implements SingletonProvider {

    @NonNull2
    public static final EmptyInstanceHolder INSTANCE = new EmptyInstanceHolder();
}
