package unnamed

/**
 * Listener that [sg.caltevia.tpg4gvoice.wificonnectivity.signal.WifiSignalController] is created
 * with; the calls manager hands it an empty one.
 */
interface SignalListener {
    /** The Wifi signal dropped to or below the low audio signal threshold; nothing by default. */
    fun onSignalBelowThreshold(level: SignalQuality) {}
}
