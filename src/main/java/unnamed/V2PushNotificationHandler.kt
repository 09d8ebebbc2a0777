/*
 * Turns a Firebase Cloud Messaging message's notification payload into a local notification.
 * isValid resolves a title and a body, each from literal text or from a localization key looked up
 * as a string resource of this app. When both parts are non-empty, it posts a notification whose
 * content intent is the app's main intent. getStringResourceId does the by-name lookup that both
 * resolutions share. isValid returns false on every path, posting included.
 */
package unnamed

import android.content.res.Resources
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.google.firebase.messaging.RemoteMessage
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import java.util.MissingFormatArgumentException

class V2PushNotificationHandler(val message: RemoteMessage) : PushDataHolder(message.data) {

    override fun isValid(): Boolean {
        message.let { apnsData ->
            //get notification payload: parsed from the message's bundle once and kept on the
            // message, so later calls reuse it instead of re-reading the bundle.
            apnsData.notification?.let {
                //get title from payload
                val title =
                    if (it.title.isNullOrEmpty().not()) {
                        UiLog.debug(TAG, "parseTitle", "Title=" + it.title)
                        it.title
                    } else {
                        // Without literal text, the title falls back to a localization key
                        // resolved against the app's string resources.
                        val titleKey = it.titleLocalizationKey
                        if (TextUtils.isEmpty(titleKey)) {
                            UiLog.warn(
                                TAG,
                                "parseTitle",
                                "TitleLocalizationKey value is empty, no title found for the notification"
                            )
                            ""
                        } else {
                            val titleArgs = it.titleLocalizationArgs
                            // A key whose args array is null also yields an empty title.
                            if (titleArgs == null) {
                                UiLog.warn(
                                    TAG,
                                    "parseTitle",
                                    "TitleLocalizationArgs value is empty, no title found for the notification"
                                )
                                ""
                            } else {
                                // An unknown key makes getIdentifier return 0, and getString(0)
                                // then throws Resources.NotFoundException, which is caught below.
                                try {
                                    // An empty args array reads the string unformatted. Otherwise
                                    // the args fill its format specifiers, and fewer args than
                                    // specifiers throw MissingFormatArgumentException.
                                    val title = if (titleArgs.size != 0) {
                                        COMLibApp.getContext().getString(getStringResourceId(titleKey!!), *titleArgs)
                                    } else {
                                        COMLibApp.getContext().getString(getStringResourceId(titleKey!!))
                                    }
                                    UiLog.debug(TAG, "parseTitle", "Title=$title")
                                    title
                                } catch (e: Resources.NotFoundException) {
                                    UiLog.warn(TAG, "parseTitle", "Resource not found, no title available")
                                    ""
                                } catch (e: MissingFormatArgumentException) {
                                    UiLog.warn(TAG, "parseTitle", "Missing some arguments, no title available")
                                    ""
                                }
                            }
                        }
                    }

                //get body from payload
                val body =
                    if (it.body.isNullOrEmpty().not()) {
                        UiLog.debug(TAG, "parseBody", "Body=" + it.body)
                        it.body
                    } else {
                        // Body resolution mirrors the title's: literal text first, then key and
                        // args, with an empty string on each failure.
                        val bodyKey = it.bodyLocalizationKey
                        if (TextUtils.isEmpty(bodyKey)) {
                            UiLog.warn(
                                TAG,
                                "parseBody",
                                "BodyLocalizationKey value is empty, no body found for the notification"
                            )
                            ""
                        } else {
                            val bodyArgs = it.bodyLocalizationArgs
                            if (bodyArgs == null) {
                                UiLog.warn(
                                    TAG,
                                    "parseBody",
                                    "BodyLocalizationArgs value is empty, no body found for the notification"
                                )
                                ""
                            } else {
                                try {
                                    val body = if (bodyArgs.size != 0) {
                                        COMLibApp.getContext().getString(getStringResourceId(bodyKey!!), *bodyArgs)
                                    } else {
                                        COMLibApp.getContext().getString(getStringResourceId(bodyKey!!))

                                    }
                                    UiLog.debug(TAG, "parseBody", "Body=$body")
                                    body
                                } catch (e: Resources.NotFoundException) {
                                    UiLog.warn(TAG, "parseBody", "Resource not found, no body available")
                                    ""
                                } catch (e: MissingFormatArgumentException) {
                                    UiLog.warn(TAG, "parseBody", "Missing some arguments, no body available")
                                    ""
                                }
                            }
                        }
                    }

                //check if title and body are valid and then launch notification
                if (title.isNullOrEmpty() || body.isNullOrEmpty()) {
                    // A notification needs both parts, so an empty result from any failed lookup
                    // above drops the push.
                    UiLog.warn(TAG, "launchNotification", "Title or body empty. Discard event.")
                } else {
                    UiLog.debug(TAG, "launchNotification", "Title=$title; body=$body")

                    //create notification
                    val launchIntent = SharedHelperHolder.getHelper().createMainIntent(COMLibApp.getContext())
                    // The notification's second argument is the title's hash, and the channel is
                    // looked up for the general notification type.
                    val notification = ChatNotification(
                        13,
                        title.hashCode(),
                        NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL")
                    )
                    unnamed.NotificationHelper.applyNotification(AttributeManager.INSTANCE, R.attr.mm_ic_wmc, notification, title, title)
                    notification.setText(body)
                    notification.contentIntent = launchIntent
                    // Auto-cancel removes the notification from the shade once it is tapped.
                    notification.setAutoCancel(true)
                    NotificationHelper.getController().createNotification(notification)
                }
                // Whether the push was posted or discarded, the result is false.
                return false
            }
            UiLog.debug(TAG, "handle", "No notification key found on push")
        }
        // Reached only when the message carries no notification payload.
        return false
    }

    fun getStringResourceId(key: String): Int {
        // getIdentifier returns 0 when no string of that name exists in the app package; callers
        // catch the resulting NotFoundException.
        return COMLibApp.getContext().resources.getIdentifier(key, "string", "sg.caltevia.tpg4gvoice")
    }

    companion object {
        private const val TAG = "V2PushNotificationHandler"
    }
}
