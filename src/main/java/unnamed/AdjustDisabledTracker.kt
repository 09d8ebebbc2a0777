package unnamed

/**
 * Only logs lifecycle calls and events; it reports nothing anywhere else.
 */
class AdjustDisabledTracker constructor(
    logger: Logger2
) : ViewLifecycleListener {

    private val logTag = "WmcAdjustDisabledImpl"

    /**
     * Every new instance replaces the shared logger, so the last one created decides where
     * CoreLoggerHolder output goes.
     */
    init {
        CoreLoggerHolder.instance = logger
    }

    fun onCreate() {
        CoreLoggerHolder.instance.d(logTag, ::onCreate.name, "onCreate")
    }

    override fun onResume() {
        CoreLoggerHolder.instance.d(logTag, ::onResume.name, "onResume")
    }

    override fun onPause() {
        CoreLoggerHolder.instance.d(logTag, ::onPause.name, "onPause")
    }

    override fun reportEvent(eventId: String) {
        CoreLoggerHolder.instance.d(logTag, ::reportEvent.name, "report event=$eventId")
    }

}
