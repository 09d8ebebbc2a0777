/*
 * The implementation that CallsPolicyHelper always hands out. It reports unsupported, not
 * installed and unavailable, and isActivityActive only logs an assertion exception and returns
 * false.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import android.app.Activity
import android.content.Context
import unnamed.BaseAction
import androidx.annotation.Keep
import unnamed.UiLog

@Keep
class CallsPolicyHelperImplDisabled : BaseAction("CallsPolicyHelperImplDisabled") {
    override fun isSupported(context: Context): Boolean {
        return false
    }

    override fun isInstalled(context: Context): Boolean {
        return false
    }

    override fun isActivityActive(activity: Activity): Boolean {
        UiLog.logAssertException(RuntimeException("Action not supported"))
        return false
    }

    override fun isAvailable(): Boolean = false
}
