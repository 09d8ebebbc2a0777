/*
 * Routes library logging to the given logger through CoreLoggerHolder.
 */
package unnamed

object LoggerConfig {
    @JvmStatic
    fun setLogger(logger: LibraryLogger) {
        CoreLoggerHolder.logger = logger
    }
}
