/*
 * Member-less SingletonProvider whose only instance is created once, when the class is
 * initialized.
 */
package unnamed;

public final class EmptyHolder implements SingletonProvider {
    static {
        // Create this singleton instance.
        final EmptyHolder emptyHolder = new EmptyHolder();
        INSTANCE = emptyHolder;
    }

    @androidx.annotation.NonNull
    public static final EmptyHolder INSTANCE;

}
