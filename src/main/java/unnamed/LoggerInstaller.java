package unnamed;

import androidx.annotation.NonNull;

/**
 * Installs the shared logger instance.
 */
public final class LoggerInstaller {

   /**
    * Sets the shared logger instance.
    *
    * @param loggerModule object
    */
   public static void setLogger(@NonNull final LibraryLogger loggerModule) {
      // Each call replaces the logger installed earlier, so the last call wins.
      SharedHolder.instance = loggerModule;
   }
}
