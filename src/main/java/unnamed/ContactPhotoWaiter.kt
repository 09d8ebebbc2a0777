package unnamed

import sg.caltevia.tpg4gvoice.contacts.ContactManager

/**
 * Answer to a contact photo request that VCardUtils.getVCardFile's worker (TaskRunnable3 kind 26)
 * waits for: once the photo is loaded, it is read back from the contact manager's cache into
 * holder.objectValue and the thread waiting on lock is woken.
 */
class ContactPhotoWaiter(
    private val contact: Contact3,
    private val size: ImageSize,
    private val holder: ValueHolder,
    private val lock: Object
) : ContactPhotoLoadedCallback {

    override fun onDurationElapsed(elapsed: Long) {
        val photo = ContactManager.getInstance().getContactPhoto(contact.id, size, null)
        synchronized(lock) {
            holder.objectValue = photo
            lock.notify()
        }
    }
}
