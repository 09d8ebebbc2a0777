package unnamed

object LoggerRegistry {
    /**
     * Replaces the shared DialogLoggerHolder instance for all later callers.
     */
    @JvmStatic
    fun setLogger(logger: Logger2) {
        DialogLoggerHolder.instance = logger
    }
}
