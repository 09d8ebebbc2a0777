/*
 * Writes a debug log line for each view lifecycle callback and each reported event id, and does
 * nothing else. Constructing it replaces the logger held by the shared CoreLoggerHolder.
 */
package unnamed

class AdjustDisabledTracker constructor(
    logger: LibraryLogger
) : ViewLifecycleListener {

    private val logTag = "WmcAdjustDisabledImpl"

    init {
        // Every later CoreLoggerHolder user writes through this logger, so the tracker constructed
        // last decides where all such logs go.
        CoreLoggerHolder.logger = logger
    }

    fun onCreate() {
        CoreLoggerHolder.logger.logDebug(logTag, ::onCreate.name, "onCreate")
    }

    override fun onResume() {
        CoreLoggerHolder.logger.logDebug(logTag, ::onResume.name, "onResume")
    }

    override fun onPause() {
        CoreLoggerHolder.logger.logDebug(logTag, ::onPause.name, "onPause")
    }

    override fun reportEvent(eventId: String) {
        CoreLoggerHolder.logger.logDebug(logTag, ::reportEvent.name, "report event=$eventId")
    }

}
