/*
 * Waits for the contact cache to load, then rebuilds a group chat notification so its mentions
 * reflect the loaded contacts. On load it unregisters itself and turns the tagged URIs into built
 * URIs. It then rewrites the push text's mentions and builds a notification from the push's
 * sender, conversation, subject, id and timestamp. The result goes into the deferred value.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.contacts.ContactManager

class ContactSyncCallback(
    val request: PushMessage.TextPush,
    val dispatcher : ChatNotificationBuilder,
    val callback: DeferredValue<BaseChatNotification>
) : CallTypeChangeListener {

    override fun onCacheLoaded() {
        // Unregistering first means a later cache reload does not rebuild this notification again.
        ContactManager.getInstance().unregisterObserver(this)

        //Create new notification with the updated mentions
        val context = COMLibApp.getContext()

        // groupInfo must be non-null here, and the same holds for the two later uses; a push
        // without it throws.
        val taggedContactsUris = request.groupInfo!!.taggedUris.map {
            PhoneHelperHolder.uriHelper.newUriBuilder(it).build()
        }

        val newChatMessage = unnamed.replaceMentions(
            context, taggedContactsUris,
            request.text.value,
            true
        )

        val newNotification = dispatcher.createChatNotification(
            newChatMessage.toString(),
            request.senderPeer,
            request.groupInfo!!.convClean,
            request.groupInfo!!.subject,
            request.id,
            request.timestamp
        )

        callback.setValue(newNotification)
    }
}
