package unnamed;

/**
 * Holds a shared logger instance.
 */
public final class CoreLoggerHolder {

  /**
   * Null until assigned. Readers before that point get null.
   */
  public static LibraryLogger logger;

}
