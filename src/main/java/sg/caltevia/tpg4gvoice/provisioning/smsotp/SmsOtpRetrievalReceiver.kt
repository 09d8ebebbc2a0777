/*
 * Handles the Play services SMS retriever broadcast and turns its status into a single
 * SmsOtpResult passed to SmsOtpManager.handleOnSmsOtpRetrievalResult. Intents with any other
 * action are ignored. Inside the retrieved-action branch, every path reports exactly one result:
 * SUCCESS with the consent intent, FAILED when the extras or the consent intent are missing, and
 * TIMEOUT for a timeout or any unexpected status code.
 */
package sg.caltevia.tpg4gvoice.provisioning.smsotp

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver
import unnamed.SmsOtpManager
import unnamed.SmsOtpResult
import unnamed.UiLog

class SmsOtpRetrievalReceiver : SafeBroadcastReceiver() {

    override fun onValidIntentReceived(context: Context?, intent: Intent) {
        // The action is compared first because the receiver can be handed intents it does not
        // handle, and only the SMS retrieved action carries the status and consent extras read
        // below.
        if(SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            UiLog.d(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "SMS retrieved action event received: $intent")
            // Extract the SMS receive results
            val extras = intent.extras
            if (extras != null) {
                val smsRetrieverStatus = extras[SmsRetriever.EXTRA_STATUS] as Status
                UiLog.d(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "SMS retriever status code: $smsRetrieverStatus")
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> { // Success event
                        // On success the retriever supplies a consent intent rather than the
                        // message text, and the manager gets that intent as it is.
                        val messageIntent: Intent? = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                        if (messageIntent != null) {
                            SmsOtpManager.handleOnSmsOtpRetrievalResult(SmsOtpResult.SUCCESS, messageIntent)
                        } else {
                            UiLog.w(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "Not able to obtain consent intent")
                            SmsOtpManager.handleOnSmsOtpRetrievalResult(SmsOtpResult.FAILED,null)
                        }
                    }
                    CommonStatusCodes.TIMEOUT -> { // Sms retrieve request timeout
                        SmsOtpManager.handleOnSmsOtpRetrievalResult(SmsOtpResult.TIMEOUT,null)
                    }
                    else -> { // Unexpected status code, reported and handled as a timeout
                        // An unknown code is logged as an assertion so it can be noticed, but the
                        // flow still ends with a result, so the OTP wait does not hang.
                        UiLog.logAssertException(IllegalStateException("Unexpected value retrieved: " + smsRetrieverStatus.statusCode))
                        SmsOtpManager.handleOnSmsOtpRetrievalResult(SmsOtpResult.TIMEOUT,null)
                    }
                }
            }
            else {
                UiLog.w(logTag, "newSmsOtpRetrievalReceiver.onValidIntentReceived", "Not able to obtain extra status")
                SmsOtpManager.handleOnSmsOtpRetrievalResult(SmsOtpResult.FAILED,null)
            }
        }
    }
}
