package unnamed

/**
 * Records usage events of the settings actions by their event id, in the app's log.
 */
object UsageTracker {

    @JvmStatic
    fun track(event: Int) {
        UiLog.debug("UsageTracker", "track", "event=$event")
    }
}
