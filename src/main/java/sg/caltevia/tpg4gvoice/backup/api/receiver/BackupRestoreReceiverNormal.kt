/*
 * Mirrors the other receiver class: deferral, allow checks and handling of valid intents are all
 * delegated to a private BackupRestoreReceiver. The only difference is its own log tag.
 */
package sg.caltevia.tpg4gvoice.backup.api.receiver

import android.content.Context
import unnamed.UiLog
import android.content.Intent
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import unnamed.ToStringUtils

class BackupRestoreReceiverNormal : SafeBroadcastReceiver() {

    companion object {
        private val logTag = BackupRestoreReceiverNormal::class.java.simpleName
    }

    private val receiver = BackupRestoreReceiver()

    override fun getLogTag(): String = Companion.logTag

    override fun shouldDeferReceive(intent: Intent): Boolean = receiver.shouldDeferReceive(intent)

    override fun isIntentAllowed(intent: Intent): Boolean = receiver.isIntentAllowed(intent)

    /**
     * Logging happens before delegation, so the intent is recorded even if the handler then fails.
     */
    override fun onValidIntentReceived(context: Context?, intent: Intent) {
        UiLog.debug(logTag, ::onValidIntentReceived.name, "received intent with " + (ToStringUtils.describeIntent( intent)))
        receiver.onValidIntentReceived(context, intent)
    }

}
