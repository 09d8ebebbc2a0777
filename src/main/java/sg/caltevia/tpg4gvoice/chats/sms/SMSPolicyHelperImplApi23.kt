/*
 * Adds runtime SMS permission handling for API 23 and up. The members of the SMS permission group
 * are looked up once per instance and cached. Supported means PermissionUtils reports all of them
 * as held. The request flow first asks for the default SMS app, then for any missing SMS
 * permissions, and otherwise does nothing.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.Arrays

import unnamed.DefaultSmsHandler
import androidx.annotation.Keep
import unnamed.PermissionUtils
import unnamed.UiLog

@Keep
@RequiresApi(Build.VERSION_CODES.M)
open class SMSPolicyHelperImplApi23 @JvmOverloads constructor(tag: String = "SMSPolicyHelperImplApi23") : DefaultSmsHandler(tag) {

    /**
     * Filled lazily by getSmsPermissions. isVisible reads it directly, but only after its
     * isSupported call has forced that fill.
     */
    private lateinit var smsPermissions: Array<String>

    override fun canHandle(context: Context, permission: String): Boolean {
        return getSmsPermissions(context).contains(permission)
    }

    override fun isSupported(context: Context): Boolean {
        val permissions = getSmsPermissions(context)
        return PermissionUtils.hasPermissions(*permissions)
    }

    override fun isVisible(defaultContext: Activity): Boolean {
        if (!isGranted(defaultContext)) {
            UiLog.debug(tag, "requestSMSPolicyRequirements", "Requesting default SMS app!")
            return requestDefaultSms(defaultContext)
        }

        if (!isSupported(defaultContext)) {
            UiLog.debug(tag, "requestSMSPolicyRequirements", "Requesting SMS permissions!")
            // Request code 84 marks this request in the permission result callback. Returning true
            // reports the request as started, even though the permissions are not yet granted.
            PermissionUtils.requestPermissionsForCode(84, defaultContext, *smsPermissions)
            return true
        }

        UiLog.warn(tag, "requestSMSPolicyRequirements", "Request not necessary!")
        return true
    }

    fun getSmsPermissions(context: Context): Array<String> {
        if (!this::smsPermissions.isInitialized) {
            val permissions = PermissionUtils.getPermissionsInGroups(context, Manifest.permission_group.SMS)
            smsPermissions = permissions.toTypedArray()

            val permissionsString = Arrays.toString(smsPermissions)
            UiLog.debug(tag, "getSMSPermissions", "Initializing permission=$permissionsString")
        }

        return smsPermissions
    }

}
