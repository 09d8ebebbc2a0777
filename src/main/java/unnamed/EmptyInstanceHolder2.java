package unnamed;

/**
 * Stateless, so callers can share INSTANCE.
 */
public final class EmptyInstanceHolder2 implements SingletonProvider {
    @androidx.annotation.NonNull
    public static final EmptyInstanceHolder2 INSTANCE = new EmptyInstanceHolder2();
}
