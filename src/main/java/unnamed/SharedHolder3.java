package unnamed;

/**
 * Holds the shared {@link Logger2} instance.
 */
public final class SharedHolder3 {

  private static Logger2 instance;

  private SharedHolder3() {

  }

  /**
   * Returns null until setInstance has been called.
   */
  public static Logger2 getInstance() {
    return instance;
  }

  public static void setInstance(final Logger2 instance) {
    SharedHolder3.instance = instance;
  }
}
