package sg.caltevia.tpg4gvoice

import android.content.Context
import android.content.Intent

import unnamed.DeferredActionRunnable2
import unnamed.ThreadManager
import unnamed.WmcTask

/**
 * Wakes the app for a broadcast meant for it: the COMLib (with CoreUserInputService first) is
 * initialized early on a task thread (DeferredActionRunnable2 kind 2).
 */
class WakeUpBroadcastReceiver : SafeBroadcastReceiver() {

    override fun handleIntent(context: Context?, intent: Intent) {
        val task = WmcTask.Builder(logTag + ".onValidIntentReceived")
            .setRunnable(DeferredActionRunnable2(this)).build()
        ThreadManager.execute(task)
    }
}
