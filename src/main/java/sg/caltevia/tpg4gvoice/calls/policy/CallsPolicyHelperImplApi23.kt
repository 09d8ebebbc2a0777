/*
 * Uses TelecomManager to check whether this app is the default dialer, and checks the call
 * permissions, which are collected once and cached. isActivityActive works through a fixed order:
 * if the app is not the default dialer, isActivityReady launches the change-dialer intent;
 * otherwise, if the permissions are missing, it requests them; otherwise it only logs a warning.
 * Subclasses change which permissions count by overriding collectCallPermissions, and change how
 * the dialer is requested by overriding createDefaultDialerIntent.
 */
package sg.caltevia.tpg4gvoice.calls.policy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build.VERSION_CODES
import android.telecom.TelecomManager
import androidx.annotation.RequiresApi
import unnamed.BaseAction
import unnamed.ListUtils2
import androidx.annotation.Keep
import unnamed.PermissionUtils
import unnamed.UiLog
import unnamed.WarningLogger

@Keep
@RequiresApi(VERSION_CODES.M)
open class CallsPolicyHelperImplApi23(tag: String) : BaseAction(tag) {
    /**
     * Filled by getCallsPermissions on its first call, then reused.
     */
    private lateinit var callsPermissions: kotlin.Array<kotlin.String>

    constructor() : this("CallsPolicyHelperImplApi23")

    /**
     * Checks whether the permission belongs to the cached call permission set, not whether it has
     * been granted.
     */
    override fun hasPermission(context: Context, permission: String): Boolean {
        return getCallsPermissions(context).contains(permission)
    }

    override fun isSupported(context: Context): Boolean {
        // If the service comes back null, the safe call yields null, and the method returns false.
        val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager?
        return tm?.defaultDialerPackage == context.packageName
    }

    override fun isAvailable(): Boolean = true

    public override fun isActivityReady(activity: Activity): Boolean {
        val intent = createDefaultDialerIntent(activity)

        // A null result means no activity can handle the intent, so the request is logged and
        // reported as not started.
        return if (intent.resolveActivity(activity.packageManager) == null) {
            WarningLogger.logIntent("No application to handle intent=", intent, tag, "setAsDefaultDialerApp")
            false
        } else {
            UiLog.debug(tag, "setAsDefaultDialerApp", "Requesting default dialer app!")
            // The outcome comes back in the activity's onActivityResult under
            // REQUEST_CODE_REQUIRED_PERMISSIONS.
            activity.startActivityForResult(intent, REQUEST_CODE_REQUIRED_PERMISSIONS)
            true
        }
    }

    override fun isInstalled(context: Context): Boolean {
        val permissions = getCallsPermissions(context)
        return PermissionUtils.hasPermissions(*permissions)
    }

    override fun isActivityActive(activity: Activity): Boolean {
        return if (!isSupported(activity)) {
            UiLog.debug(tag, "requestCallLogAccess", "Requesting default call app!")
            isActivityReady(activity)
        } else if (!isInstalled(activity)) {
            UiLog.debug(tag, "requestCallLogAccess", "Requesting call log permissions!")
            // This branch is reached only after isInstalled has run getCallsPermissions, so the
            // lateinit field is already set here.
            val permissions = callsPermissions
            PermissionUtils.requestPermissionsForCode(
                REQUEST_CODE_CALL_LOG_PERMISSIONS, activity, *permissions
            )
            true
        } else {
            UiLog.warn(tag, "requestCallLogAccess", "Request not necessary!")
            true
        }
    }

    protected open fun collectCallPermissions(context: Context): kotlin.Array<kotlin.String> {
        val list = PermissionUtils.getPermissionsInGroups(context, Manifest.permission_group.PHONE)

        val result = ListUtils2.newEmptyList(
            list, "getListOfGroupPermissions(context, Manifest.permission_group.PHONE)"
        )

        for (permission in list) {
            // Keeps only these three permissions from the PHONE group; for example, a group
            // holding CALL_PHONE and READ_CALL_LOG yields only READ_CALL_LOG.
            if (permission == Manifest.permission.PROCESS_OUTGOING_CALLS || permission == Manifest.permission.WRITE_CALL_LOG || permission == Manifest.permission.READ_CALL_LOG) {
                result.add(permission)
            }
        }

        return result.toTypedArray<kotlin.String>()
    }

    protected open fun createDefaultDialerIntent(activity: Activity): Intent {
        return Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(
            TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName
        ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    private fun getCallsPermissions(context: Context): kotlin.Array<kotlin.String> {
        // The context given on the first call decides the list; later calls ignore their context.
        if (!::callsPermissions.isInitialized) {
            this.callsPermissions = collectCallPermissions(context)
            UiLog.debug(
                tag,
                "getCallLogPermissions",
                "Initializing permissions=" + this.callsPermissions.contentToString()
            )
        }
        return callsPermissions
    }

    companion object {
        /**
         * Two distinct codes let the activity's result callbacks tell the dialer request apart
         * from the permission request.
         */
        private const val REQUEST_CODE_REQUIRED_PERMISSIONS = 85
        private const val REQUEST_CODE_CALL_LOG_PERMISSIONS = 96
    }
}
