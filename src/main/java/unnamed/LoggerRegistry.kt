package unnamed

object LoggerRegistry {
    /**
     * Replaces the shared LoggerHolder2 instance for all later callers.
     */
    @JvmStatic
    fun setLogger(logger: Logger2) {
        LoggerHolder2.instance = logger
    }
}
