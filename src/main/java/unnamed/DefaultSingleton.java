package unnamed;

/** Implementation of the {@link SingletonProvider} */
public final class DefaultSingleton implements SingletonProvider {

  /**
   * Shared instance; the class holds no state, so one copy serves every caller.
   */
  @androidx.annotation.NonNull public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}
