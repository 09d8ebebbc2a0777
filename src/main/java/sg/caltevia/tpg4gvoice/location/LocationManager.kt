/*
 * Builds and shows notifications for shared locations and holds the lazily created location
 * module. showLocationNotification either dismisses the peer's notification or hands off to
 * requestLocation. requestLocation runs a verification through dispatcher and subscribes a
 * LocationNotificationFunction to the deferred result. showMessageNotification works out the text
 * and ticker and calls showNotification. showNotification passes group chats to GroupChatInfoCache
 * with a NotificationDispatcher and builds one-to-one chat notifications itself. The module
 * instance is created on demand in getInstance and dropped by resetModule.
 */
package sg.caltevia.tpg4gvoice.location

import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.Location
import com.calmetra.libs.notifications.callbacks.IValidator
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import unnamed.ChatbotUtils
import unnamed.ConfigValue
import unnamed.DeferredValue
import unnamed.LocationModuleHolder
import unnamed.FileTransferPeerMapper
import unnamed.GroupChatInfoCache
import unnamed.HistoryEntryUtils
import unnamed.ItemFactory
import androidx.annotation.Keep
import unnamed.LocationCoordinates
import unnamed.LocationNotification
import unnamed.AddressProvider
import unnamed.LocationManager2
import unnamed.LocationNotificationFunction
import unnamed.LocationNotificationsVerifier
import unnamed.NotificationContext
import unnamed.NotificationDispatcher
import unnamed.NotificationRetrieveCallback
import unnamed.NotificationUtils
import unnamed.NotificationValidator3
import unnamed.ObfuscatedCacheKey
import unnamed.SilentNotificationApplier
import unnamed.ThreadManager
import unnamed.UiLog
import unnamed.WmcTask

@Keep
public object LocationManager {
    /**
     * Set by getInstance and cleared by resetModule; volatile so the unlocked null check in
     * getInstance sees writes made by other threads.
     */
    @Volatile
    @JvmField
    public var instance: AddressProvider? = null

    /**
     * Shared verifier that requestLocation passes every location request through before any
     * notification is built.
     */
    @JvmField
    public val dispatcher = LocationNotificationsVerifier(FileTransferPeerMapper())

    /**
     * Double-checked locking: the unlocked check skips synchronizing once the instance exists, and
     * the second check under the lock stops two threads from both creating one. The module holder
     * is registered with ItemFactory before the LocationManager2 is created and published.
     */
    @Keep
    @JvmStatic
    public fun getInstance(): AddressProvider {
        if (instance == null) {
            synchronized(LocationManager::class.java) {
                if (instance == null) {
                    ItemFactory.initModule(LocationModuleHolder.INSTANCE)
                    instance = LocationManager2()
                }
            }
        }

        return instance!!
    }

    @Keep
    @JvmStatic
    public fun resetModule() {
        // Clears the instance's caches before dropping it, so the next getInstance call registers
        // the module again and builds a fresh LocationManager2.
        with(LocationManager) {
            if (instance != null) {
                (instance as LocationManager2).clearCaches()
                instance = null
            }
        }
    }

    @Keep
    @JvmStatic
    public fun subscribeNotifications() {
    }

    @JvmStatic
    public fun runOnTaskQueue(name: String, runnable: Runnable) {
        // Every task posted here shares the strand keyed "LocationManager"; the name only labels
        // the task.
        val builder: WmcTask.Builder = WmcTask.Builder(name)
        builder.duplicatedPolicy = 1
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("LocationManager"))
        builder.setRunnable(runnable)
        ThreadManager.execute(WmcTask(builder))
    }

    @JvmStatic
    public fun requestLocation(
        info: Location,
        silentMode: Boolean,
        showCallABot: Boolean,
        showCallABotChoices: Boolean,
        action: Boolean,
        preferences: NotificationContext?,
        deliverCallback: List<String>
    ) {
        // The flags go to the verifier in a ConfigValue, whose result must be a DeferredValue. The
        // LocationNotificationFunction subscribed to it carries the remaining arguments for
        // building the notification.
        val verifyResult = dispatcher.verify(
            ConfigValue(
                info,
                action,
                showCallABot,
                preferences,
                silentMode,
                null
            )
        )
        val looper = LocationNotificationFunction(
            info,
            showCallABotChoices,
            action,
            preferences,
            deliverCallback,
            0
        )
        (verifyResult as DeferredValue).subscribe(looper)
    }

    @JvmStatic
    public fun showLocationNotification(
        loc: Location,
        silentMode: Boolean,
        chatbotMessage: ChatbotMessage?
    ) {
        // An incoming location in silent mode removes the peer's notification instead of posting
        // one. For example, isIncoming true with silentMode true dismisses type 5 for that peer's
        // URI hash, while any other combination goes to requestLocation.
        val bIsIncoming =
            loc.isIncoming() && silentMode
        val preferences: NotificationContext? = null
        if (bIsIncoming) {
            // Type 5 and the peer URI hash are the same pair that showNotification gives
            // LocationNotification, so this targets the one-to-one location notification for that
            // peer.
            NotificationHelper.getController().dismissNotification(
                5,
                NotificationUtils.getUriHash(loc.getPeer()),
                NotificationValidator3(loc)
            )
        } else {
            // showCallABot is true whenever a chatbot message is present, while the choices flag
            // also needs ChatbotUtils.isBotNotPeer. The action flag is always true, and no lines
            // are passed.
            requestLocation(
                loc,
                silentMode,
                chatbotMessage != null,
                chatbotMessage != null && ChatbotUtils.isBotNotPeer(chatbotMessage),
                true,
                preferences,
                ArrayList(0)
            )
        }
    }

    @JvmStatic
    public fun showMessageNotification(
        loc: Location,
        silentMode: Boolean,
        chatbotMessage: ChatbotMessage,
        preferences: NotificationContext?,
        deliverCallback: List<String>,
        destination: String
    ) {
        val isGroupChat =
            (GroupChatUtils.isGroupChatURI(loc.getPeer()))
        // The chatbot message's content is looked up among the loaded message's enriched entries,
        // and the index found feeds formatHistoryEntry.
        val instantMessage =
            HistoryEntryUtils.loadChatbotMessageWithContent(chatbotMessage)
        val destIndex =
            HistoryEntryUtils.findContentEntry(
                chatbotMessage.content,
                instantMessage.getEnrichedEntries()
            )
        val debugMode = WmcApplication.debugMode

        val ticker = COMLibApp.getContext().getString(R.string.notification_message_ticker, destination)

        // With map preview off the text is a fixed short string. With it on, the text is formatted
        // from the entry index, destination, address and group flag.
        val content: String =
            if (!NotificationUtils.isMapPreviewEnabled()) {
                COMLibApp.getContext().getString(R.string.sent_a_location_short_text)
            } else {
                NotificationUtils.formatHistoryEntry(
                    destIndex,
                    destination,
                    loc.getAddress(),
                    isGroupChat
                )
            }
        showNotification(
            loc,
            content,
            silentMode,
            preferences,
            deliverCallback,
            ticker
        )
    }

    @JvmStatic
    public fun showNotification(
        loc: Location,
        text: String,
        silentMode: Boolean,
        preferences: NotificationContext?,
        deliverCallback: List<String>,
        source: String?
    ) {
        // Group chats need the group's info first, so building and showing is left to the
        // NotificationDispatcher, which receives all the arguments. The branch below handles
        // one-to-one chats only.
        val isGroupChat: Boolean = GroupChatUtils.isGroupChatURI(loc.getPeer())
        if (isGroupChat) {

            GroupChatInfoCache.getInstance().getGroupChatInfo2(
                loc.getPeer(),
                NotificationDispatcher(
                    loc,
                    silentMode,
                    preferences,
                    deliverCallback,
                    source,
                    text
                )
            )
        } else {
            UiLog.debug(
                "LocationManager",
                "showLocationNotification",
                "SingleChat" + " from=" + loc.getFrom()
            )
            val target = loc.getPeer()
            val messageId = loc.getId()
            val intent: Intent =
                NotificationUtils.createChatIntent(target, 16384, messageId)
            val params = NotificationUtils.getUriHash(target)

            // Type 5 with the peer URI hash identifies this notification; showLocationNotification
            // dismisses with the same pair.
            val notification: LocationNotification = LocationNotification(
                5,
                params,
                loc
            )
            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.selectorSmallNotificationIcon))
            notification.setText(text)
            notification.setTicker(source)
            notification.contentIntent = intent
            notification.soundMode = NotificationUtils.getSoundBehavior()
            notification.setTimeStamp(loc.getHistoryTimestamp().getTime())
            // The deliverCallback strings become the notification's lines.
            notification.lines = deliverCallback
            notification.setDisplayDelay(0)
            ChatNotificationUtils.addNotificationActions(notification)
            // The map image is attached only when map preview is enabled, matching the text choice
            // made in showMessageNotification.
            if (NotificationUtils.isMapPreviewEnabled()) {
                NotificationUtils.loadLocationMapIntoNotification(
                    LocationCoordinates(
                        loc.getLatitude(),
                        loc.getLongitude()
                    ), notification
                )
            }

            // With preferences, the silent settings are applied first, and then the interceptor is
            // offered the notification with a validator. If the interceptor returns true, it has
            // taken the notification and this method returns without showing it.
            if (preferences != null) {
                val debugMode: Boolean = WmcApplication.debugMode
                SilentNotificationApplier.applySilentSettings(
                    COMLibApp.getContext(),
                    notification,
                    preferences
                )
                val interceptor: NotificationRetrieveCallback = preferences.interceptor
                val validator: IValidator =
                    NotificationHelper.createValidator(notification, loc.getPeer())
                if (interceptor.onRetrieve(notification, validator)) {
                    return
                }
            }

            NotificationHelper.showNotification(notification, loc.getPeer(), silentMode)
        }
    }
}
