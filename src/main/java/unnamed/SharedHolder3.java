package unnamed;

/**
 * Holds the shared {@link LibraryLogger} instance.
 */
public final class SharedHolder3 {

  private static LibraryLogger instance;

  private SharedHolder3() {

  }

  /**
   * Returns null until setInstance has been called.
   */
  public static LibraryLogger getInstance() {
    return instance;
  }

  public static void setInstance(final LibraryLogger instance) {
    SharedHolder3.instance = instance;
  }
}
