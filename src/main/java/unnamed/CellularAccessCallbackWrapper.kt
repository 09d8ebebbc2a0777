package unnamed

import com.dortatra.wcl.UserInputInterface

/**
 * Answers the engine's request for cellular network access where the app has no choice to offer
 * (below API 23 the network can't be bound per process): access is allowed.
 */
class CellularAccessCallbackWrapper(private val callback: UserInputInterface.CellularNetworkAccessCallback?) : Runnable {
    override fun run() {
        callback?.doCellularNetworkAccessCallback(true)
    }
}
