package unnamed;

/**
 * Default factory provided as a singleton.
 */
public final class DefaultFactory implements SingletonProvider {

  /**
   * The single instance of this factory.
   */
  @androidx.annotation.NonNull
  public final static DefaultFactory INSTANCE = new DefaultFactory();
}
