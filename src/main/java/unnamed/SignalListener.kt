package unnamed

/**
 * Listener that [sg.caltevia.tpg4gvoice.wificonnectivity.signal.WifiSignalController] is created
 * with; the calls manager hands it an empty one.
 */
interface SignalListener
