/*
 * For API 29 and up, uses RoleManager's SMS role in two places: to build the intent that asks the
 * user for the role, and to check whether the app holds it. Caching and listener updates come from
 * the API 24 parent, which calls queryDefaultSmsApp only on its first isGranted.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import android.annotation.SuppressLint
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi

import androidx.annotation.Keep

@Keep
@RequiresApi(Build.VERSION_CODES.Q)
class SMSPolicyHelperImplApi29 @JvmOverloads constructor(tag: String = "SMSPolicyHelperImplApi29") :
    SMSPolicyHelperImplApi24(tag) {

    @SuppressLint("WrongConstant")
    override fun createDefaultSmsIntent(context: Context): Intent {
        val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS)
    }

    @SuppressLint("WrongConstant")
    override fun queryDefaultSmsApp(context: Context): Boolean {
        val roleManager = context.getSystemService(Context.ROLE_SERVICE) as RoleManager
        return roleManager.isRoleHeld(RoleManager.ROLE_SMS)
    }

}
