/*
 * Replaces both TelecomManager steps with RoleManager. isSupported now means the app holds the
 * dialer role, and the intent that the inherited isActivityReady launches becomes the role
 * request. The permission collection from the API 28 class is kept.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import android.annotation.SuppressLint
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import androidx.annotation.Keep

@Keep
@RequiresApi(VERSION_CODES.Q)
class CallsPolicyHelperImplApi29 : CallsPolicyHelperImplApi28("CallsPolicyHelperImplApi29") {
    @SuppressLint("WrongConstant")
    override fun isSupported(context: Context): Boolean {
        val rm = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
        return rm.isRoleHeld(RoleManager.ROLE_DIALER)
    }

    @SuppressLint("WrongConstant")
    override fun createDefaultDialerIntent(activity: Activity): Intent {
        val rm = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
        // The inherited isActivityReady resolves this intent and starts it for a result.
        return rm.createRequestRoleIntent(RoleManager.ROLE_DIALER)
    }
}
