/*
 * Each intent handed to handleIntent wraps the restore-hidden-conversations maintenance runnable
 * in a task named after the log tag and passes it to the thread manager to run.
 */
package sg.caltevia.tpg4gvoice.chats.hidden

import android.content.Context
import android.content.Intent

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver

import unnamed.MaintenanceTask
import unnamed.ThreadManager
import unnamed.WmcTask

class HiddenRestoreStateReceiver : SafeBroadcastReceiver() {

    override fun handleIntent(context: Context?, intent: Intent) {

        val task = WmcTask.Builder(logTag + ".onValidIntentReceived")
            .setRunnable(MaintenanceTask.RESTORE_HIDDEN_CONVERSATIONS).build()
        ThreadManager.execute(task)
    }
}
