package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location

abstract class NotificationVerifier<T> {

    /**
     * Verifies the given notification params
     * @param verifyParams the notification that we want to verify
     * @return a promise containing true if this notification should be shown or false otherwise
     */
    fun canShow(verifyParams: ConfigValue<T>): Observable3<Boolean> {
        // Filled asynchronously once verify emits.
        val result = DeferredValue<Boolean>()
        verify(verifyParams).subscribe(ShowResultCallback(result))
        return result
    }

    /**
     * Indicates if Push is enabled
     */
    abstract fun isPushEnabled(): Boolean

    /**
     * Gets the Message junk checker that we want to use for generic junk checks
     * @return the junk checker that we want to use
     */
    abstract fun getHandler(): MessageJunkChecker<in T>

    /**
     * Verifies the given notification checking external conditions that we do not control when receiving it
     * @param verifyParams the notification that we want to verify
     * @return a promise containing true if this notification should be shown or false otherwise
     */
    abstract fun checkRemoteConditions(verifyParams: ConfigValue<T>): Observable3<Boolean>

    fun verify(verifyParams: ConfigValue<T>): Observable3<VerifyResult> {
        // Without push there is no push state to reconcile with, so only local and remote
        // conditions apply.
        if (!isPushEnabled()) {
            return verifyLocalConditions(verifyParams)
        }

        var result = DeferredValue<VerifyResult>()
        val info = verifyParams.value
        // Each supported type builds a handler from the sync id of its opaque tag, the fixed 5,
        // the hash of the cleaned peer or group URI, and the entry id. Group chats have no entry
        // id and pass -1.
        val provider =
                when (info) {
                    is Location -> PushNotificationAdditionalInfoHandler(OpaqueTag.OpaqueTagFactory.fromTag(info.opaqueTag).syncId,
                            5,
                            info.peer.toCleanString().hashCode(),
                            info.id)
                    is FileTransferInfo -> PushNotificationAdditionalInfoHandler(OpaqueTag.OpaqueTagFactory.fromTag(info.opaqueTag).syncId,
                            5,
                            info.peer.toCleanString().hashCode(),
                            info.id)
                    is ChatMessage -> PushNotificationAdditionalInfoHandler(OpaqueTag.OpaqueTagFactory.fromTag(info.opaqueTag).syncId,
                            5,
                            info.peer.toCleanString().hashCode(),
                            info.id)
                    is GroupChatInfoWrapper -> PushNotificationAdditionalInfoHandler(OpaqueTag.OpaqueTagFactory.fromTag(info.opaqueTag).syncId,
                            5,
                            info.uri.toCleanString().hashCode(),
                            -1)
                    is ChatbotMessage ->
                             if (info.content.entryType == 1) {
                                 // Chatbot entries are handled only when entryType is 1. Their
                                 // wrapped data is cast to ChatMessage to read its opaque tag.
                                 val message = HistoryEntryUtils.getChatbotMessageEntry(info)
                                 PushNotificationAdditionalInfoHandler(
                                         OpaqueTag.OpaqueTagFactory.fromTag(((message as HistoryEntryData<*>).data as ChatMessage).opaqueTag).syncId,
                                         5,
                                         info.peer.toCleanString().hashCode(),
                                         info.id)
                             } else {
                                 UiLog.logAssertException(UnsupportedOperationException("Can't handle info with class= " + info.javaClass.name))
                                 IntegerValueProvider()
                             }
                    else -> {
                        // This should NOT happen
                        UiLog.logAssertException(UnsupportedOperationException("Can't handle info with class= " + info!!.javaClass.name))
                        // An unsupported type is logged and falls back to IntegerValueProvider,
                        // whose unread count then drives the same switch below.
                        IntegerValueProvider()
                    }
                }

        // The unread count decides the outcome: 0 means dismissed after a push, 1 means no known
        // push, 2 means the push is still showing. Any other count leaves the result unset, so
        // subscribers get no value.
        provider.getUnreadCount().subscribe { unreadCount ->
            when (unreadCount) {
                0 -> {
                    UiLog.debug(TAG,
                            "verify.whenReady",
                            "This Notification was already shown to the user via Push and dismissed by the user, ignoring..")
                    result.setValue(VerifyResult.DONT_SHOW)
                }
                1 -> {
                    UiLog.debug(TAG,
                            "verify.whenReady",
                            "This Notification is not of a known received push notification")
                    // With no matching push, the result comes from the same local checks used when
                    // push is off.
                    verifyLocalConditions(verifyParams).subscribe(ProgressEventObserver(result))
                }
                2 -> {
                    UiLog.debug(TAG,
                            "verify.whenReady",
                            "This Notification was already shown to the user via Push is still showing, forcing update")
                    result.setValue(VerifyResult.FORCE_UPDATE)
                }
                else -> {
                    // Unknown unread count, ignore it
                }
            }
        }

        return result
    }

    /**
     * Verifies the given notification checking conditions that we control (they are local to our app like in app notifications disabled)
     * @param verifyParams the notification that we want to verify
     * @return a promise containing the verification result for this notification
     */
    fun verifyLocalConditions(verifyParams: ConfigValue<T>): Observable3<VerifyResult> {
        // Every early return here yields DONT_SHOW. Only the remote check can yield SHOW, and this
        // path never yields FORCE_UPDATE.
        val result = VerifyResult.DONT_SHOW
        if (!NotificationUtils.isNotificationsEnabled()) {
            UiLog.debug(TAG, "verifyResultForLocalConditions", "Notifications are currently disabled")
            return wrapValue(result)
        }

        // A non-null thirdFlag decides junk status by itself, and the checker is skipped.
        val thirdFlag = verifyParams.thirdFlag
        val isJunk = if (thirdFlag == null) {
            // The junk checker is run, but the event is not treated as junk
            getHandler().processInfo(verifyParams)
            false
        } else {
            thirdFlag
        }
        if (isJunk) {
            UiLog.debug(TAG, "verifyResultForLocalConditions", "Message event is junk")
            return wrapValue(result)
        }

        val remoteResult = DeferredValue<VerifyResult>()
        checkRemoteConditions(verifyParams).subscribe(BoolResultCallback(remoteResult))
        return remoteResult
    }

    /**
     * FORCE_UPDATE counts as showable. Only DONT_SHOW makes canShow emit false.
     */
    private class ShowResultCallback(private val result: DeferredValue<Boolean>) : (VerifyResult) -> Unit {
        override fun invoke(input: VerifyResult) {
            result.setValue(input != VerifyResult.DONT_SHOW)
        }
    }

    private class BoolResultCallback(private val result: DeferredValue<VerifyResult>) : (Boolean) -> Unit {
        override fun invoke(input: Boolean) {
            result.setValue(if (input) VerifyResult.SHOW else VerifyResult.DONT_SHOW)
        }
    }

    enum class VerifyResult {
        /**
         * Notification should be shown to the user
         */
        SHOW,
        /**
         * The notification should be forcefully updated
         */
        FORCE_UPDATE,
        /**
         * Notification should not be shown to the user
         */
        DONT_SHOW
    }

    companion object {
        private const val TAG = "NotificationsVerifier"
    }
}
