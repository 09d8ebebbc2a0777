package unnamed

import sg.caltevia.tpg4gvoice.wificonnectivity.signal.WifiSignalController

/**
 * Run on the controller's delivery strand once the Wifi signal has dropped to or below the low
 * audio signal threshold: the controller's listener is told the new level.
 */
class SignalBelowThresholdRunnable(
    private val controller: WifiSignalController,
    private val signalLevel: SignalQuality
) : Runnable {
    override fun run() {
        UiLog.debug("WifiSignalController", "onSignalBelowThreshold", "level=$signalLevel")
        controller.listener.onSignalBelowThreshold(signalLevel)
    }
}
