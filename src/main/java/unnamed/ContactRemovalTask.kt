/*
 * Runnable that calls notifyListenersForContact for each contact id keyed in
 * VoiceCallActionManager.listenersByContactId.
 */
package unnamed

import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager

object ContactRemovalTask : Runnable {
    override fun run() {
        val keySet = VoiceCallActionManager.listenersByContactId.keys
        for (contactId in keySet) {
            VoiceCallActionManager.notifyListenersForContact(contactId)
        }
    }
}
