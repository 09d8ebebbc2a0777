/*
 * Logs the action of every intent handed to it. Only the junk messages manager's status action
 * changes state: the intent's integer Ready extra becomes the content provider state.
 */
package sg.caltevia.tpg4gvoice.chats.junk

import android.content.Context
import android.content.Intent

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver

import unnamed.JunkMessagesManager
import unnamed.UiLog

class JunkContentProviderReceiver : SafeBroadcastReceiver() {

    override fun handleIntent(context: Context?, intent: Intent) {
        UiLog.debug("JunkMessagesManager", "getContentProviderBroadcastReceiver" +
                ".onValidIntentReceived", "action = ${intent.action}")

        if (intent.action == JunkMessagesManager.statusAction) {
            // A missing Ready extra is read as 0.
            val ready = intent.getIntExtra("Ready", 0)
            JunkMessagesManager.setContentProviderState(ready)
        }
    }

}
