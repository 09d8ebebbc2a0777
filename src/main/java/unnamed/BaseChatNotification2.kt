/*
 * Builds a chat-style notification from a list of NotificationMessage entries and a map from
 * sender URI to Person. refreshPersons and updatePersonIcon rebuild Persons and push them into the
 * messages from the same sender, and on Android P and later refreshPersons also starts avatar
 * loads. updateWithOldNotification merges the entries of the notification being replaced into this
 * one, then rebuilds the person map from the merged list. The progress overrides read and write a
 * private NotificationState.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.calmetra.libs.notifications.SimpleNotification
import com.google.gson.GsonBuilder
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

abstract class BaseChatNotification2(notificationType: Int, structId: Int, notificationChannelId: String)
    : ChatNotification(notificationType, structId, notificationChannelId), NotificationContentBuilder, NotificationStateProvider {

    override var style: NotificationCompat.Style? = null
    /**
     * Backs the four progress getters. setProgress fills it and clearProgress resets it.
     */
    private val state = NotificationState()
    /**
     * Summary text returned as subText. It stays empty until setSummaryText is called.
     */
    private var text3: CharSequence = ""

    @JvmField
    var silent2: Boolean = false
    /**
     * The same list object is exposed as actions, so changes through either name affect both.
     */
    var messages: MutableList<NotificationMessage> = ArrayList()
    /**
     * Values may be null, so refreshPersons checks containsKey rather than the value.
     * updateWithOldNotification replaces the whole map instead of clearing it.
     */
    var personMap: HashMap<URI, Person?> = HashMap()

    companion object {
        const val DEFAULT_FLAGS: Int = 0
    }

    /**
     * HistoryIdAdapter controls how HistoryID values inside the messages are written. Only
     * serializeMessages uses this instance.
     */
    private val gson = GsonBuilder()
            .registerTypeAdapter(HistoryID::class.java, HistoryIdAdapter())
            .create()

    open val uri: URI? = null

    open val historyId: HistoryID? = null

    /** Who sent the notified entry: the peer for an incoming one, the own URI for an outgoing one. */
    open val senderUri: URI? = null

    val personUris: Set<URI>
        get() = personMap.keys

    override val subText: CharSequence
        get() = text3

    override fun getProgressMax(): Int = state.count

    override fun getProgress(): Int = state.unreadCount

    override fun hasProgress(): Boolean = state.highPriority

    override fun isProgressIndeterminate(): Boolean = state.badgeVisible

    /**
     * highPriority is always set to true, so hasProgress reports true after any call, whatever the
     * arguments.
     */
    override fun setProgress(count: Int, unreadCount: Int, badgeVisible: Boolean) {
        state.count = count
        state.unreadCount = unreadCount
        state.highPriority = true
        state.badgeVisible = badgeVisible
    }

    override fun setSummaryText(summary: CharSequence) {
        text3 = summary
    }

    /**
     * Returns null when uri is null (logged), when uri is not a key, or when its stored value is
     * null.
     */
    override val person: Person?
        get() {
            val uri = uri
            if (uri == null) {
                UiLog.error("BaseChatNotification", "getPerson", "Invalid uri for notification = $this")
                return null
            }

            return personMap[uri]
        }

    open val isChatbot: Boolean
        get() = this is ChatbotMessageNotification

    /**
     * Only URIs that are already keys in personMap are rebuilt; others in the list are ignored.
     * Returns true when any rebuilt Person's name differs from the stored one, including when the
     * stored value was null.
     */
    fun refreshPersons(uris: List<URI>, requireIcon: Boolean): Boolean {
        /* refresh Persons' list */
        var titleChanged = false
        for (uri in uris) {
            if (personMap.containsKey(uri)) {
                val person = personMap[uri]
                val builtPerson = buildPerson(uri, person)
                // Once one name change is found, the remaining URIs are still rebuilt but not
                // compared again.
                if (!titleChanged && builtPerson.name != person?.name) {
                    titleChanged = true
                }

                personMap[uri] = builtPerson

                // When requireIcon is false, a Person that kept an icon through toBuilder needs no
                // new avatar load.
                if (!requireIcon && builtPerson.icon != null) {
                    continue
                }

                // Below Android P no load is started, and the Person keeps whatever icon toBuilder
                // carried over.
                if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.P)) {
                    val request = ImageRequest.ImageRequestBuilder()
                    request.callback = AvatarCallback(this, uri)
                    request.uris.add(uri)
                    request.circleCrop = true
                    request.size = iconSize
                    request.placeholder = AvatarPlaceholderResolver.resolvePlaceholderId(uri.toString(URI.URIConversion.CONV_CLEAN))

                    BackgroundTaskLauncher.launch(request)
                }
            }
        }

        /* iterate over messages and update them with the new persons */
        for (message in messages) {
            // Senders are stored as clean URI strings and converted back for comparison. A null
            // result never matches the list.
            val uri = UriUtils3.makeUri(message.senderConvClean)
            if (uris.contains(uri)) {
                message.person = personMap[uri]
            }
        }

        return titleChanged
    }

    /**
     * The Person is rebuilt and stored even when no message comes from this uri. Messages are only
     * updated when their icon actually differs, and listeners are notified only if a message
     * changed and isResumed is true.
     */
    fun updatePersonIcon(drawable: Drawable, uri: URI) {
        val bitmap = BitmapUtils.getBitmapFromDrawable(drawable, iconSize)

        val person = buildPerson(uri, personMap[uri], bitmap)
        personMap[uri] = person

        var updated = false
        for (message in messages) {
            if (uri == UriUtils3.makeUri(message.senderConvClean)) {
                if (NotificationUtils.isIconDifferent(message.person, person)) {
                    // Counts each icon replacement on this message.
                    message.personAvatarVersion++
                    message.person = person
                    updated = true
                }
            }
        }
        if (updated && isResumed()) {
            notifyNotificationChanged()
        }
    }

    /**
     * The name comes from the localized "you" string for the own URI, the chatbot label for
     * chatbot notifications, or otherwise the formatted contact display name. An existing Person
     * is reused through toBuilder, so its key, bot flag and icon carry over. A new one is keyed by
     * the clean URI string. Name and lookup URI are always overwritten; the icon only when a
     * bitmap is given.
     */
    fun buildPerson(uri: URI, person: Person? = null, bitmap: Bitmap? = null): Person {
        val name = when {
            uri == AppUtils.getMyUri() -> {
                WmcApplication.getContext().getString(R.string.notification_person_you)
            }
            isChatbot -> ChatbotUtils.getChatbotLabelByUri(uri)
            else -> {
                val params = ContactDisplayNameFormatter.DisplayNameParams()
                params.peer = uri
                ContactDisplayNameFormatter.formatDisplayName(params).toString()
            }
        }

        val personBuilder = person?.toBuilder()
                ?: Person.Builder()
                        .setKey(uri.toString(URI.URIConversion.CONV_CLEAN))
                        .setBot(false)

        personBuilder
                .setName(name)
                .setUri(NotificationUtils.getContactLookupUri(uri))

        if (bitmap != null) {
            personBuilder.setIcon(IconCompat.createWithBitmap(bitmap))
        }
        return personBuilder.build()
    }

    /**
     * Gson output of the whole message list, with HistoryID values written by the registered
     * adapter.
     */
    fun serializeMessages(): String = gson.toJson(messages)

    /**
     * super runs first even when n is this same instance, and then the method returns early. For
     * example, with old entries A(h1) and B(h2) and a new entry with h2, B is dropped, A is
     * appended to this list, and then the new entry is appended.
     */
    override fun updateWithOldNotification(n: SimpleNotification?) {
        super.updateWithOldNotification(n)

        if (this === n) {
            return
        }

        val uri = uri
        // A null historyId is only logged, and the message is still built with it.
        val message = if (uri == null) {
            UiLog.error("BaseChatNotification", "getMessage", "Invalid uri for notification = $this")
            null
        } else {
            val historyId = historyId
            if (historyId == null) {
                UiLog.error("BaseChatNotification", "getMessage", "notificationHistoryId is null")
            }

            // The sender's Person here is still read from this notification's own map, before the
            // old one is taken over.
            val sender = senderUri ?: uri
            // senderUri falls back to uri. The Person comes from this notification's map, before
            // the old map is taken over.
            NotificationMessage(text, timeStamp, personMap[sender], sender.toString(URI.URIConversion.CONV_CLEAN), historyId)
        }

        // When the new message is null, or either history id is null, every old entry is kept.
        if (n is NotificationContentBuilder) {
            messages.addAll(n.actions
                    .filter { notificationMessage ->
                        !(message != null &&
                                message.historyId != null &&
                                notificationMessage.historyId != null &&
                                notificationMessage.historyId == message.historyId)
                    }
            )
        }

        if (n is BaseChatNotification2) {
            // Takes the old map's reference, so this.person below resolves against the old
            // notification's Persons.
            personMap = n.personMap
        }

        /*
         * If an equal message is already in the list, replace it, otherwise add it.
         */
        if (message != null) {
            // indexOf relies on NotificationMessage equality to find an entry equal to the new
            // one.
            val index = messages.indexOf(message)
            if (index == -1) {
                /* Will add this message to the list of existing messages */
                messages.add(message)
            } else {
                /* Replace by the the last message (avoid message duplication) */
                messages[index] = message
            }
        }

        var person = this.person
        val personUri = this.uri
        if (person == null && personUri != null) {
            person = buildPerson(personUri)
        }

        // A fresh map drops URIs that no remaining message or the own uri refers to.
        personMap = HashMap()

        if (person != null) {
            // person can only be non-null when uri was non-null, so the non-null assertion holds.
            personMap[personUri!!] = person
        }

        // A message's own Person wins. Otherwise an entry already added for the same sender is
        // reused, and otherwise one is built. The last message processed for a URI sets the map
        // entry.
        messages.forEach { message ->
            val uri = UriUtils3.makeUri(message.senderConvClean) ?: return@forEach
            var person = message.person
            if (person == null) {
                person = personMap[uri]
            }
            person = person ?: buildPerson(uri)
            message.person = person
            personMap[uri] = person
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    override val actions: MutableList<NotificationMessage>
        get() = messages

    override fun clearProgress() {
        state.reset()
    }

}
