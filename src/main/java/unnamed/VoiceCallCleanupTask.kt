/*
 * Notifies, for every URI with listeners registered in VoiceCallActionManager, that URI's
 * listeners.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager

object VoiceCallCleanupTask : Runnable {

    override fun run() {
        for (uri in VoiceCallActionManager.listenersByUri.keys) {
            VoiceCallActionManager.notifyListenersForUri(uri)
        }
    }
}
