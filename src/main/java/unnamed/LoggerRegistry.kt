package unnamed

object LoggerRegistry {
    /**
     * Replaces the shared DialogLoggerHolder instance for all later callers.
     */
    @JvmStatic
    fun setLogger(logger: LibraryLogger) {
        DialogLoggerHolder.instance = logger
    }
}
