/*
 * Each intent handed to handleIntent wraps the junk snapshot restore runnable in a task named
 * after the log tag and passes it to the thread manager to run.
 */
package sg.caltevia.tpg4gvoice.chats.junk

import android.content.Context
import android.content.Intent

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver

import unnamed.JunkSnapshotTask
import unnamed.ThreadManager
import unnamed.WmcTask

class JunkRestoreStateReceiver : SafeBroadcastReceiver() {
    override fun handleIntent(context: Context?, intent: Intent) {

        val task = WmcTask.Builder(logTag + ".onValidIntentReceived")
            .setRunnable(JunkSnapshotTask.restoreJunkTask).build()
        ThreadManager.execute(task)
    }
}
