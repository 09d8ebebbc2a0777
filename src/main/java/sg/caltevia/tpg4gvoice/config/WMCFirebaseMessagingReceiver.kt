/*
 * Receives FCM push messages and token refreshes for the app. When PushNotificationsManager
 * reports no sync in progress, the message is not handled; an unprocessed ack is posted for its
 * pnId and pnVersion data fields instead. During a sync, a message whose
 * createFromMessage(...).isValid() is false is passed to the SDK superclass, after
 * CoreUserInputService is started if the com library is not yet initialized.
 */
package sg.caltevia.tpg4gvoice.config

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.dortatra.wcl.sdk.push.fcm.FCMMessageReceiver
import com.google.firebase.messaging.RemoteMessage
import java.util.Objects
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.core.CoreUserInputService
import sg.caltevia.tpg4gvoice.push.PushNotificationsManager
import unnamed.CallSettings
import unnamed.PushAckSender
import unnamed.PushNotificationConfigCache
import unnamed.RegistrationManager
import unnamed.UiLog
import unnamed.createAckHttpClient
import unnamed.MessageRouter.createFromMessage

class WMCFirebaseMessagingReceiver : FCMMessageReceiver() {
    /**
     * Serializes deliveries on this receiver, so one message's checks and ack finish before the
     * next begins.
     */
    @Synchronized
    override fun onMessageReceived(message: RemoteMessage) {
        UiLog.debug(
            "WMCFirebaseMessagingReceiver",
            "onMessageReceived",
            "from=" + message.from + "; data=" + message.data
        )
        if (!PushNotificationsManager.isSyncInProgress()) {
            val pnId = message.data["pnId"]
            val pnVersion = message.data["pnVersion"]
            // TextUtils.isEmpty is true for null or empty, so both values are non-null in the else
            // branch below.
            if (TextUtils.isEmpty(pnId) || TextUtils.isEmpty(pnVersion)) {
                UiLog.warn(
                    "WMCFirebaseMessagingReceiver",
                    "onMessageReceived",
                    "No information to send the unprocessed ack"
                )
            } else {
                // The ack client and URL are built for each message from
                // PushNotificationConfigCache.
                PushAckSender(
                    createAckHttpClient(), PushNotificationConfigCache.ackUrl
                ).sendUnprocessedAck(pnId!!, pnVersion!!)
            }
        } else if (!createFromMessage(message).isValid()) {
            if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
                // The service is started before super so that it is already running when the SDK
                // handles the message.
                CoreUserInputService.startService(false)
            }

            super.onMessageReceived(message)
        }
    }

    @WorkerThread
    override fun onNewToken(token: String) {
        // super runs first, before logging and the CallSettings check.
        super.onNewToken(token)
        UiLog.debug("WMCFirebaseMessagingReceiver", "onNewToken", "")
        if (!CallSettings.isEnabled()) {
            Objects.requireNonNull(RegistrationManager.getInstance())
        }
    }
}
