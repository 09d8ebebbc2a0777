package unnamed;

import androidx.annotation.NonNull;

/**
 * Entry point for configuring the dependencies used by this module.
 */
public final class ServiceInitializer2 {

  /**
   * Initializes the dependencies used by this module.
   *
   * @param rcsLog - Provider for logging methods.
   * @param rcsService - Provider for the RCS service.
   */
  public static void initDependencies(
      @NonNull final LibraryLogger rcsLog, @NonNull final CoreService rcsService) {
    // Must run before any use of the holders; a second call replaces both.
    CoreLoggerHolder.logger = rcsLog;
    CoreHolder.coreService = rcsService;
  }
}
