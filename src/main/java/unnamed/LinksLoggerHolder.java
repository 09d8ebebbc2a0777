/*
 * Static slot for one LibraryLogger; getInstance returns null until setInstance is called, and
 * later calls replace it.
 */
package unnamed;

/**
 * Holds the shared {@link LibraryLogger} instance.
 */
public final class LinksLoggerHolder {

  private static LibraryLogger instance;

  private LinksLoggerHolder() {

  }

  public static LibraryLogger getInstance() {
    return instance;
  }

  public static void setInstance(final LibraryLogger instance) {
    LinksLoggerHolder.instance = instance;
  }
}
