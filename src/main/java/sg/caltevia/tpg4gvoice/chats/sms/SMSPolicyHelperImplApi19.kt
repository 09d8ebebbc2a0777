/*
 * SMS policy helper for SDK levels below 23. It requests the default SMS app when not yet granted,
 * and reports every device as supported.
 */
package sg.caltevia.tpg4gvoice.chats.sms

import android.app.Activity
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import unnamed.DefaultSmsHandler
import androidx.annotation.Keep
import unnamed.UiLog

@Keep
@RequiresApi(Build.VERSION_CODES.KITKAT)
class SMSPolicyHelperImplApi19 : DefaultSmsHandler("SMSPolicyHelperImplApi19") {

    override fun isVisible(defaultContext: Activity): Boolean {
        if (!isGranted(defaultContext)) {
            UiLog.debug(tag, "requestSMSPolicyRequirements", "Requesting default SMS app!")
            // In that case the result of the request is returned; when already granted, true is
            // returned without any request.
            return requestDefaultSms(defaultContext)
        }

        UiLog.warn(tag, "requestSMSPolicyRequirements", "Request not necessary!")
        return true
    }

    override fun isSupported(context: Context): Boolean {
        return true
    }

}
