package unnamed

import android.net.Uri
import sg.caltevia.tpg4gvoice.WmcApplication

/**
 * The contact lookup of one older custom ringtone (BaseAppMigration's "contacts_custom_notifications"
 * step): once the contact is loaded, the ringtone becomes the custom notification ringtone of each
 * of its numbers and e-mail addresses. A contact that no longer exists is only logged.
 */
class RingtoneMigrationCallback(
    private val contactRef: ContactLookupKey,
    private val entry: Map.Entry<ContactLookupKey, Uri>
) : ChangeObserver {

    override fun onContactLoaded(contact: Contact3?) {
        if (contact == null) {
            UiLog.warn("RingtonesMigrationHelper", "migrateCustomRingtones",
                StringBuilder("Contact not found. cRef=").append(contactRef).toString())
            return
        }
        for (number in contact.numbers) {
            val uri = unnamed.toUri(number) ?: continue
            UiLog.info("RingtonesMigrationHelper", "migrateCustomRingtones",
                StringBuilder("uri=").append(uri).append(", ringtone=").append(entry.value).toString())
            RingtonesUtils.setCustomNotificationRingtoneUri(WmcApplication.getContext(), uri, entry.value)
        }
        // The contact's e-mail addresses take the same ringtone.
        for (email in contact.emails) {
            val uri = unnamed.toUri(email) ?: continue
            UiLog.info("RingtonesMigrationHelper", "migrateCustomRingtones",
                StringBuilder("uri=").append(uri).append(", ringtone=").append(entry.value).toString())
            RingtonesUtils.setCustomNotificationRingtoneUri(WmcApplication.getContext(), uri, entry.value)
        }
    }
}
