package sg.caltevia.tpg4gvoice.core

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import unnamed.ActionRunnable
import unnamed.UiLog

/**
 * Keeps the app's process running while the COMLib core starts without a screen (a push, a wake-up
 * broadcast). It hears ControlManagerImpl's state changes and, once the core is initialized,
 * unregisters and stops itself on the UI thread (ActionRunnable kind 17).
 */
class CoreUserInputService : Service(), ControlListener {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        UiLog.debug(TAG, "onCreate", "")
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        controlManager.listeners.add(this)
        // The core may already be up when the service is created.
        if (controlManager.isComLibInitialized) {
            Handler(Looper.getMainLooper()).post(ActionRunnable(this))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        UiLog.debug(TAG, "onStartCommand", "userInput=" + intent?.getBooleanExtra(EXTRA_USER_INPUT, false))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        (ControlManager.getInstance() as ControlManagerImpl).listeners.remove(this)
        UiLog.debug(TAG, "onDestroy", "")
        super.onDestroy()
    }

    override fun onControlEvent(oldState: ControlManagerImpl.ComLibState) {
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            Handler(Looper.getMainLooper()).post(ActionRunnable(this))
        }
    }

    companion object {
        private const val TAG = "CoreUserInputService"
        private const val EXTRA_USER_INPUT = "sg.caltevia.tpg4gvoice.EXTRA_USER_INPUT"

        /** Starts the service; userInput tells whether a user action asked for the core. */
        @JvmStatic
        fun startService(userInput: Boolean) {
            val context = COMLibApp.getContext()
            context.startService(Intent(context, CoreUserInputService::class.java).putExtra(EXTRA_USER_INPUT, userInput))
        }

        @JvmStatic
        fun stopService() {
            val context = COMLibApp.getContext()
            context.stopService(Intent(context, CoreUserInputService::class.java))
        }

        /** Runs before ControlManagerImpl.initialize: keeps the process while the core is not yet initialized. */
        @JvmStatic
        fun initialize(userInput: Boolean) {
            if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
                startService(userInput)
            }
        }
    }
}
