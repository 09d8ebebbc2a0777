/*
 * Represents a chat push notification from one sender and keeps that sender's Person (name, avatar
 * and contact link) in step with the contact cache. The Person is built once and cached. The
 * avatar and name updates rebuild it and copy it onto every message item from the same sender.
 * When the cache loads, the matching contact is resolved, its avatar is loaded and a contact
 * listener is bound to its id. Resuming adds the listener and pausing removes it. Item changes are
 * pushed only while the notification is resumed.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import androidx.annotation.CallSuper
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.dortatra.wcl.HistoryID
import com.calmetra.libs.notifications.SimpleNotification
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

/**
 * Base class for chat push notifications. Keeps the sender's avatar and name up to date.
 *
 * @property senderPeer peer info of the contact who sent the message
 * @property syncId sync id of the message
 * @property items the messages shown in the notification
 * @property subText subtext of the notification
 * @property senderConvClean the sender's conversation address
 * @property contactId the id of the contact matched with this message
 *
 * @constructor Creates a base chat notification with information about its sender peer and sync id.
 */
abstract class BaseChatNotification(
    id: Int,
    type: Int,
    notificationChannelId: String,
    val senderPeer: PushPeer,
    val syncId: String,
    timeStamp: Long
) : ChatNotification(id, type, notificationChannelId),
    CallTypeChangeListener, NotificationContentBuilder, CallSwapListener, ConversationSource {

    protected var cachedPerson: Person? = null
    /**
     * Stays null until updateNameIfChanged accepts a non-empty name; until then the Person uses
     * the peer's username.
     */
    var displayName: String? = null
    var items: MutableList<NotificationMessage> = mutableListOf()
    override var style: NotificationCompat.Style? = null
    override var subText: CharSequence = ""
    val senderConvClean: String = senderPeer.convClean
    /**
     * Holds -1 until onCacheLoaded assigns a contact id; person looks up its URI by this id.
     */
    var contactId = -1L

    abstract val isChatbotConversation: Boolean
    abstract fun getNotificationType(): Int

    override val person: Person?
        get() {
            if (cachedPerson == null) {
                cachedPerson = Person.Builder()
                    .setKey(senderConvClean)
                    .setBot(isChatbotConversation)
                    .setName(displayName ?: senderPeer.username)
                    .setUri(
                        ContactManager.getInstance().getContactById(contactId)?.let {
                            val uri = ContactsContract.Contacts.getLookupUri(it.id, it.lookupKey)
                            // A contact without a lookup URI is logged, and the Person is built
                            // with no URI instead of failing.
                            if (uri == null) {
                                UiLog.error("BasePushNotification", "getLookupUri", "Invalid lookupUri! Contact=" + it.displayName)
                                null
                            } else uri.toString()
                        }

                    ).build()
            }
            return cachedPerson!!
        }

    open fun toItem(): PushNotificationData? = person?.run {
        PushNotificationData(text, getTimeStamp(), this, senderConvClean,
                PushMessageId(syncId, getNotificationType()))
    }


    /**
     * Updates the list of items from the old version of the notification.
     */
    override fun updateWithOldNotification(notification: SimpleNotification?) {
        super.updateWithOldNotification(notification)

        // Merging a notification into itself would append its own items to itself a second time,
        // so the merge stops here.
        if (this === notification) return

        if (notification is NotificationContentBuilder) {
            // The old notification's messages are appended first, so this notification's own item
            // comes after them.
            items.addAll(notification.actions)
        }

        val item = toItem() ?: return
        // The lookup uses equals, so an equal item is replaced in place: old items [A, B] and a
        // new item equal to B give [A, new B], not [A, B, new B].
        val indexOf = items.indexOf(item)
        if (indexOf == -1) {
            //If do not exist then append
            items.add(item)
        } else {
            //Replace the item
            items[indexOf] = item
        }
    }

    override val actions: List<NotificationMessage>
        get() = items

    override fun setSummaryText(summary: CharSequence) {
        subText = summary
    }

    /**
     * Returns false on an empty list, since null never equals a HistoryID.
     */
    fun isLastHistoryId(historyId: HistoryID): Boolean =
            items.lastOrNull()?.historyId == historyId

    /** Whether one of the shown messages is the entry historyId. */
    fun containsHistoryId(historyId: HistoryID): Boolean =
            items.any { it.historyId == historyId }

    /**
     * Its result becomes the return value of updateNameIfChanged, so an override that returns true
     * makes onCacheLoaded notify again.
     */
    open fun onNameUpdated(): Boolean {
        return false
    }

    @CallSuper
    open fun updateAvatar(avatar: Drawable): Boolean {
        // The drawable is scaled to iconSize. The icon is set on a copy of the current Person, so
        // its name and URI are kept.
        val bitmap = BitmapUtils.getBitmapFromDrawable(avatar, iconSize)
        cachedPerson = person?.toBuilder()?.setIcon(IconCompat.createWithBitmap(bitmap))?.build()
        var update = false

        items.forEach {
            // Only items from this sender get the new Person, and only when the icon differs, so
            // an identical icon bumps no version.
            if (senderConvClean == it.senderConvClean) {
                val old = it.person
                val new = cachedPerson!!
                if (NotificationUtils.isIconDifferent(old, new)) {
                    it.personAvatarVersion++
                    it.person = cachedPerson
                    update = true
                }
            }
        }
        // Changes made while paused stay in the items but are not pushed from here.
        if (update && isResumed) {
            notifyNotificationChanged()
        }

        // Returns false on every path, whether or not any item changed.
        return false
    }

    open fun buildName(): String {
        val params = PushPeerWrapper(senderPeer)
        val displayName = WrappedParamsResolver().buildDisplayName(params)
        return displayName.toString()
    }

    open fun loadAvatar() {
        val shape = AvatarShape.fromMask(R.attr.contact_avatar_style)
        val builder = ImageRequest.ImageRequestBuilder().apply {
            this.shape = shape
            callback = DrawableCallback2(this@BaseChatNotification)
            // The outer this is needed because the builder has its own contactId inside apply.
            contactId = this@BaseChatNotification.contactId
            circleCrop = true
            size = iconSize
        }
        ImageLoader.load(ImageRequest(builder))
    }

    override fun onContactPhotoChanged(contactId: Long) {
        loadAvatar()
    }

    override fun onPause() {
        // The listener is removed before super.onPause and added after super.onResume.
        ContactManager.getInstance().removeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ContactManager.getInstance().addListener(this@BaseChatNotification)
    }

    /**
     * Updates the matched contact and the sender name.
     */
    override fun onCacheLoaded() {
        val contact = getContactByNumber(senderConvClean)
        // Contact matching is skipped when no contact matches the address and the stored id is an
        // overflow id; the name is still refreshed below.
        if (contact != null || !Contact.isOverflowId(contactId)) {

            // Rebinding happens only when the contact is missing or its id differs, so a repeat
            // load for the same contact changes nothing here.
            if(contact == null || contactId != contact.id) {
                // Without a matching contact, build one from the sender's address
                val c = contact ?: Contact(if (UriUtils3.isValidMailString(senderConvClean))
                    Email(senderConvClean) else PhoneNumber(senderConvClean))

                // This must be stored before loadAvatar and bindListener run, because both read
                // contactId.
                contactId = c.id
                loadAvatar()
                ContactManager.getInstance().removeListener(this)
                ContactManager.getInstance().bindListener(contactId, this@BaseChatNotification)
            }
        }

        if (updateNameIfChanged()) {
            notifyNotificationChanged()
        }
    }

    fun updateNameIfChanged(): Boolean {
        val newName = buildName()
        // An empty built name leaves the current name and Person unchanged.
        if(newName.orEmpty().isEmpty()) return false
        if (newName != displayName) {
            displayName = newName
            // displayName is set first, so if no Person was cached yet, person builds it with the
            // new name.
            cachedPerson = person?.toBuilder()?.setName(displayName)?.build()
            items.forEach {
                if (senderConvClean == it.senderConvClean) {
                    it.person = cachedPerson
                }
            }
            if(isResumed) {
                notifyNotificationChanged()
            }
            // A resumed notification was already notified above; the return value reflects only
            // onNameUpdated.
            return onNameUpdated()
        }
        return false
    }

    init { setTimeStamp(timeStamp) }
}
