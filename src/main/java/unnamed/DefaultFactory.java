package unnamed;

/**
 * Default factory provided as a singleton.
 */
public final class DefaultFactory implements SingletonProvider {

  /**
   * The single instance of this factory.
   */
  @NonNull2
  public final static DefaultFactory INSTANCE = new DefaultFactory();
}
