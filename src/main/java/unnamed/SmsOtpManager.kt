package unnamed

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.lang.ref.WeakReference

/**
 * Waits for the OTP SMS while the OTP screen is shown: the screen subscribes, the SMS user consent
 * request is started, and a received SMS is handed to the screen as the consent intent, whose
 * result (request code 99) carries the message.
 */
object SmsOtpManager : ReceiverManager {

    private const val TAG = "SmsOtpManager"

    private var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun subscribe(activity: Activity) {
        activityRef = WeakReference(activity)
        UiLog.debug(TAG, "subscribe", "activity=$activity")
        SmsRetriever.getClient(activity).startSmsUserConsent(null)
            .addOnSuccessListener(TaskCallbackAdapter(this, activity))
            .addOnFailureListener(SharedEventListener.THIRD_KIND)
    }

    @JvmStatic
    fun unsubscribe(activity: Activity) {
        if (activityRef?.get() === activity) {
            activityRef = null
        }
    }

    @JvmStatic
    fun handleOnSmsOtpRetrievalResult(result: SmsOtpResult, consentIntent: Intent?) {
        UiLog.debug(TAG, "handleOnSmsOtpRetrievalResult", "result=$result")
        val activity = activityRef?.get() ?: return
        if (result == SmsOtpResult.SUCCESS && consentIntent != null) {
            activity.startActivityForResult(consentIntent, 99)
        }
    }
}
