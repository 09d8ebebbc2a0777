/*
 * Handles broadcasts that carry the default-SMS-app flag. It reads the flag, logs it together with
 * the joyn enabled state, and records the result in the shared SMS policy helper as a broadcast
 * event. It then forwards the same intent to the WCL default SMS package handler.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Telephony

import androidx.annotation.RequiresApi

import com.dortatra.wcl.sdk.platform.WclDefaultSMSPackageChanged

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver

import unnamed.DebugLog
import unnamed.MultiClientsControllerDisabledImpl
import unnamed.SharedInstanceProvider
import unnamed.ToStringUtils
import unnamed.UiLog

@RequiresApi(Build.VERSION_CODES.N)
class DefaultSmsAppChangeReceiver : SafeBroadcastReceiver() {

    private val tag = DefaultSmsAppChangeReceiver::class.java.simpleName

    override fun getLogTag(): String {
        return tag
    }

    override fun handleIntent(context: Context?, intent: Intent) {
        UiLog.debug(tag, "onValidIntentReceived", "intent=" + ToStringUtils.describeIntent(intent))

        // A missing extra is read as false, meaning the app is not the default SMS app.
        val isDefaultSmsApp = intent.getBooleanExtra(Telephony.Sms.Intents.EXTRA_IS_DEFAULT_SMS_APP, false)
        // This cast throws ClassCastException unless the shared instance is a
        // MultiClientsControllerDisabledImpl.
        val client = SharedInstanceProvider.getInstance() as MultiClientsControllerDisabledImpl
        val isJoynEnabled = client.isJoynEnabled()

        DebugLog.debugWithFlag(StringBuilder().append("isDefaultSMSApp=").append(isDefaultSmsApp)
                .append(", isActiveRcsClient=").append(true).append(", isMasterSwitchEnabled"),
            isJoynEnabled, tag, "onValidIntentReceived")

        val policyHelper = SMSPolicyHelper.getInstance()
        // Passing true as the broadcast flag means a false result updates cached state on the API
        // 24 helpers instead of only refreshing listeners.
        policyHelper.setState(isDefaultSmsApp, true)

        WclDefaultSMSPackageChanged.onValidIntentReceived(context, intent)
    }

}
