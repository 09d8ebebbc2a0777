package unnamed;

/**
 * Holds a single shared instance and has no other members.
 */
public final class SharedInstance implements SingletonProvider {

  @NonNull2
  public static final SharedInstance INSTANCE = new SharedInstance();
}
