/*
 * Decides whether a push payload is handled, then processes it asynchronously. isValid checks
 * pnType, decrypts and parses the message, and downloads its body first in the URL case. It then
 * acts on the parse result in a subscriber. A push for an unknown group chat gets an unprocessed
 * ack and a generic notification. During a sync, a push is fully acked and handed to the sync
 * callback. Otherwise its data is stored, its id is marked handled and a type-specific
 * notification is built. sendPushAck sends either a full or an unprocessed ack and routes the
 * outcome to an optional callback.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser
import java.util.Arrays
import kotlin.LazyThreadSafetyMode
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.push.PushMessageParser
import sg.caltevia.tpg4gvoice.push.PushNotificationsManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

class PushNotificationHandlerV3(data: Map<String, String>) : PushDataHolder(data) {

    companion object {

        private const val LOG_TAG = "V3PushNotificationHandler"

        private val LOG_COMPONENT = "PushNotificationParser"

        /**
         * A full ack goes through a DeferredValue that postAck completes. fullProcessed=false
         * instead sends the unprocessed ack with the message version. Either way, AckResultHandler
         * built from action subscribes to the outcome.
         */
        fun sendPushAck(
            pushNotificationHandler: PushNotificationHandlerV3,
            message: PushMessage,
            fullProcessed: Boolean = true,
            action: ((Boolean) -> Unit)? = null
        ) {
            val ackSender = PushAckSender(
                NotificationConstants.lazyInstance.value,
                PushNotificationConfigCache.ackUrl)
            val ack: Observable3<Int> = if (fullProcessed) {
                val ackResult = DeferredValue<Int>()
                if (ackSender.baseUrl.isEmpty()) {
                    UiLog.debug(
                        "PushNotificationAckSender",
                        "sendAck",
                        "Received base url is empty, result is ack not delivered")
                    // With no ack URL, the result is completed with 0 at once and no network call
                    // is made.
                    ackResult.setValue(0)
                } else {
                    ackSender.postAck(ackResult, message.id, message.ackJson, false)
                }
                ackResult
            } else {
                ackSender.sendUnprocessedAck(message.id, message.version)
            }
            ack.subscribe(AckResultHandler(action))
        }
    }

    /**
     * Returns false only for an unsupported pnType. Every other path returns true, including
     * missing cipher params and parse failures, and the real handling finishes later in the
     * subscriber.
     */
    override public fun isValid(): Boolean {
        if (!NotificationConstants.messageTypes.contains(data["pnType"])) {
            val types = Arrays.toString(NotificationConstants.messageTypes);
            UiLog.debug(LOG_TAG, "handle", "We can only handle pnType = " + types)
            return false
        }
        val cipherParams = PushNotificationConfigCache.cipherParams
        if (cipherParams == null) {
            UiLog.warn(LOG_TAG, "handle", "Unable to get cipher params")
            // Without cipher params nothing is decrypted or shown, yet the push is still reported
            // as valid.
            return true
        }
        val uriParser = PushMessageParser(data, cipherParams, NotificationConstants.lazyInstance)
        val push = PushWCSParser.parse(uriParser.rawData)
        val result: DeferredValue<PushMessageParser.ParseResult>
        // Each failure step (parse, decrypt, message parse, URL extraction) passes null to
        // emitResult instead of returning, so the single subscriber below sees every outcome.
        if (push == null) {
            UiLog.warn(LOG_COMPONENT, "parse.run", "PushWCSParser.parse failed")
            result = uriParser.emitResult(null as PushMessage?)
        } else if (!push.decrypt(uriParser.cipherParams)) {
            UiLog.warn(LOG_COMPONENT, "parse", "push.decrypt failed")
            result = uriParser.emitResult(null as PushMessage?)
        } else {
            val message = push.parse()
            if (message == null) {
                UiLog.warn(LOG_COMPONENT, "parse.run", "push.parse failed")
                result = uriParser.emitResult(null as PushMessage?)
            } else if (message.getContentType().getTag() == 4) {
                val urlPush = message.asUrl()
                if (urlPush == null) {
                    UiLog.warn(LOG_COMPONENT, "parse.run", "msg.asUrl failed")
                    result = uriParser.emitResult(null as PushMessage?)
                } else {
                    val url = urlPush.getValue()
                    val uriParseResultHandler = PushDownloadCallback(push, uriParser)
                    val uriParser3 = PushResultHandler(uriParser)
                    val httpCallFactory = uriParser.httpCallFactory.value
                    val request = okhttp3.Request.Builder()
                    request.url(url)
                    val newCall = httpCallFactory.newCall(request.build())
                    val savedStateRegistry = UrlDownloadCallback(uriParser3, uriParseResultHandler)
                    newCall.enqueue(savedStateRegistry)
                    // enqueue returns at once, so result is the parser's resultFlow, which the
                    // download callbacks complete later.
                    result = uriParser.resultFlow
                }
            } else {
                result = uriParser.emitResult(uriParser.parsePushMessage(push, message))
            }
        }
        // The subscriber can run after isValid has already returned true.
        result.subscribe { parseResult ->
            when (parseResult.error) {
                PushMessageParser.ParseError.NONE -> {
                    UiLog.trace(
                        LOG_TAG,
                        "handleParseResult",
                        "Handling push with data: " + parseResult.data
                    )
                    // NONE is expected to carry data; the !! throws if it does not.
                    val message = parseResult.data!!
                    // Pushes for group chats that are not stored as known yet only get a generic notification
                    var isUnknownGroupChat = false
                    val group = message.groupInfo
                    // Invites are exempt because their handling below is what adds a chat to the
                    // known list.
                    if (group?.convClean != null && message !is PushMessage.GroupChatInvitePush) {
                        val chatUri = group.convClean
                        val knownGroupChatDao = WmcDatabase.getInstance().getFavIconDao()
                        // A chat is unknown when the DAO finds no row for its URI.
                        isUnknownGroupChat = knownGroupChatDao.query(chatUri) == null
                    }
                    if (isUnknownGroupChat) {
                        UiLog.debug(
                            LOG_TAG,
                            "handlePushNotificationMessage",
                            "We don't know the group chat " + message.groupInfo?.convClean + " to handle " + message.typeName + ", showing generic notification.."
                        )
                        sendPushAck(this, message, false)
                        NotificationHelper.showBackgroundRestrictionNotification(false)
                    } else {
                        val manager = PushNotificationsManager
                        // During a sync the push is fully acked and passed to PushSyncLambda. A
                        // FilePush that can retry skips this and gets a notification straight
                        // away.
                        if (manager.isSyncInProgress() && (message !is PushMessage.FilePush || !message.canRetryMessage())
                        ) {
                            UiLog.debug(
                                LOG_TAG,
                                "handlePushNotificationMessage",
                                "Comlib is ready to handle " + message.typeName + " push data, syncing.."
                            )
                            sendPushAck(this, message, action = PushSyncLambda(message))
                        } else {
                            val isGroupChatInvite =
                                message is PushMessage.GroupChatInvitePush
                            if (isGroupChatInvite) {
                                val group2 = message.groupInfo
                                DebugLogger.logEvent(
                                    "Adding ",
                                    group2?.convClean,
                                    " to known group chats..",
                                    LOG_TAG,
                                    "handlePushNotificationMessage"
                                )
                                // The URI's hashCode is stored with it, so the same URI always
                                // yields the same number.
                                val chatUri = message.groupInfo!!.convClean
                                KnownGroupChatsSynchronizer
                                    .addGroupChats(
                                        listOf(
                                            KnownGroupChat(
                                                chatUri,
                                                chatUri.hashCode()
                                            )
                                        )
                                    )
                            }
                            DebugLogger.logEvent(
                                "Showing a Comlib-free ",
                                message.typeName,
                                " notification..",
                                LOG_TAG,
                                "handlePushNotificationMessage"
                            )
                            val id = message.id
                            val pushData = message.data
                            // The id is marked handled and the push data is stored before any
                            // notification work starts.
                            PushNotificationsManager.handledSyncIds.add(id)
                            val syncPushDataDao1 =
                                WmcDatabase.getInstance().notificationDao()
                            val arrayOf = arrayOf(
                                SyncPushData(
                                    id,
                                    manager.buildPushData(pushData, id, false)
                                )
                            )
                            syncPushDataDao1.insert(*arrayOf)
                            // This when has no else branch, so it must cover every PushMessage
                            // subtype; a new subtype needs a branch here or this will not compile.
                            val pushNotificationTask2: PushNotificationHandler =
                                when (message) {
                                    is PushMessage.LocationPush -> ChatNotificationBuilder(message)
                                    is PushMessage.TextPush -> ThumbnailNotification(message)
                                    is PushMessage.FilePush -> PushNotificationFactory(message)
                                    is PushMessage.RichCardPush -> PushNotificationTask(message)
                                    is PushMessage.GroupChatInvitePush -> GroupInviteNotification(message)
                                }
                            // The provider is set before getNotifications is called.
                            // LazyThreadSafetyMode.NONE does no locking, so the first access must
                            // not race across threads.
                            pushNotificationTask2.actionsProvider =
                                lazy(LazyThreadSafetyMode.NONE, PushAckClientFactory)
                            pushNotificationTask2
                                .getNotifications()
                                .subscribe(
                                    PushReadyCallback(
                                        this,
                                        message
                                    )
                                )
                        }
                    }
                }
                PushMessageParser.ParseError.UNEXPECTED -> {
                    // The raw data map is put in the exception message for diagnosis, and no
                    // notification is shown.
                    UiLog.logAssertException(RuntimeException("Unexpected local error when parsing " + data))
                }
                PushMessageParser.ParseError.REMOTE_UNREACHABLE -> {
                    UiLog.trace(
                        LOG_TAG,
                        "handleParseResult",
                        "Server unreachable, showing request attention notification"
                    )
                    // The notification shown depends on whether background data is currently
                    // restricted.
                    NotificationHelper.showBackgroundRestrictionNotification(
                        DeviceUtils.isBackgroundDataRestricted()
                    )
                }
            }
        }
        return true
    }

}
