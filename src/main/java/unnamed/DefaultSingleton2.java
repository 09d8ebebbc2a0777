package unnamed;

public final class DefaultSingleton2 implements SingletonProvider {

    /**
     * One shared instance. The class holds no state of its own.
     */
    @androidx.annotation.NonNull
    public static final DefaultSingleton2 INSTANCE = new DefaultSingleton2();
}
