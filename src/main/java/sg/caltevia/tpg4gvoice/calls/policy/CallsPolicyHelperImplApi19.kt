/*
 * Reports that it is installed and that the context is ready, but also that it is unsupported and
 * unavailable. isActivityActive only logs an assertion exception and returns false, so it never
 * starts any request.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import android.app.Activity
import android.content.Context
import androidx.annotation.RequiresApi
import unnamed.BaseAction
import androidx.annotation.Keep
import unnamed.UiLog

@Keep
@RequiresApi(19)
class CallsPolicyHelperImplApi19 : BaseAction("CallsPolicyHelperImplApi19") {
    override fun isInstalled(context: Context): Boolean {
        return true
    }

    override fun isContextReady(context: Context): Boolean {
        return true
    }

    override fun isSupported(context: Context): Boolean {
        return false
    }

    override fun isActivityActive(activity: Activity): Boolean {
        UiLog.logAssertException(RuntimeException("Action not supported"))
        return false
    }

    override fun isAvailable(): Boolean = false
}
