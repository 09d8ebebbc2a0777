/*
 * Sends one locally cached contact to the address book service, either as an update of the remote
 * contact it is already linked to or as a new contact. run() reads the contact from
 * ContactsCacheManager and builds the outgoing contact, including its thumbnail stream. It then
 * looks up the link row in linkDao to choose between update and add. The result goes to a
 * ContactChangedHandler with flag 0 for an update and 1 for an add. handleError schedules another
 * copy of this task, with a growing delay, while the link row still exists.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABDefinitions.NABError
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

/**
 * contactId is the local id used as the key into both the contacts cache and the link table.
 * taskRetryInfo is null on a first attempt; a retry passes a TaskListener built with the
 * incremented retry count.
 */
open class AddOrUpdateContactTask(listener: OnActionListener, taskRetryInfo: TaskListener?, var contactId: Long) : FinishableTask(listener, taskRetryInfo) {

    /**
     * Used for a first attempt, so no retry information is attached.
     */
    constructor(listener: OnActionListener, contactId: Long)
            : this(listener, null, contactId)

    /**
     * Returns false only for ERROR_NONE. Any other error returns true, even when no retry is
     * scheduled because the link row for contactId is gone.
     */
    fun handleError(e: NABError): Boolean {
        if (e == NABError.ERROR_NONE) {
            return false
        }

        if (WmcDatabase.getInstance().linkDao.getById(contactId) != null) {
            LogFormatter.formatLog(StringBuilder("Contact not added/updated, rescheduling a retry. id="), contactId,
                    "AndroidWithNabAddressBookEventAddOrUpdateContactTask", "handleError")
            // A missing payload counts as zero earlier retries.
            val retryCount = payload?.retryCount ?: 0
            NabRemoteTaskScheduler.run {
                val taskListener = TaskListener(retryCount + 1)
                // The retry key embeds the contact id, e.g.
                // "NabRemoteTaskScheduler.ADD_UPDATE.42".
                val retry = NabRemoteTaskScheduler.DelayedTask.Builder("NabRemoteTaskScheduler.ADD_UPDATE.${contactId}")
                // The delay grows by 10 s per attempt and has no cap: retryCount 0 gives 10000 ms
                // and retryCount 2 gives 30000 ms.
                retry.delayMillis = (retryCount + 1) * 1000L * 10
                retry.setPriority(1)
                retry.setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))
                // The new task reports to NabRemoteTaskScheduler and carries the incremented
                // count, so the next failure waits longer.
                retry.setRunnable(AddOrUpdateContactTask(NabRemoteTaskScheduler, taskListener, contactId))
                val task = retry.build()
                enqueueRetry(taskListener, task)
            }
        }
        return true
    }

    override fun run() {
        UiLog.d("AndroidWithNabAddressBookEventAddOrUpdateContactTask", "run", "contactId=$contactId")
        // A contact missing from the cache makes no remote call and ends the task through
        // taskFinishedHandler.
        val contactFullDetails = ContactsCacheManager.getInstance().contactsById[contactId] ?: run {
            UiLog.w("AndroidWithNabAddressBookEventAddOrUpdateContactTask", "run", "Contact with id=$contactId doesn't exist in our cache, ignoring..")
            taskFinishedHandler.onAction()
            return
        }
        val thumbnailInputStream = ContactsDataSource.openThumbnailInputStream(contactFullDetails.id)
        val contact = NabContactFactory.buildContactWithStream(contactFullDetails, thumbnailInputStream)
        val contactPair = WmcDatabase.getInstance().linkDao.getById(contactFullDetails.id)
        if (contactPair != null) {
            val pairs = WmcDatabase.getInstance().linkDao.getByNabContactId(contactPair.nabContactId)
            // An update is sent only when exactly one local row links to that remote contact. If
            // other local contacts share the remote id, this contact's link is dropped and it is
            // added as a new remote contact.
            if (pairs.size == 1) {
                LogFormatter.formatLog(StringBuilder("Updating contact, id="), contactId,
                        "AndroidWithNabAddressBookEventAddOrUpdateContactTask", "run")
                contact.setId(contactPair.nabContactId.toInt())
                // Returning here keeps the add below from also being issued.
                COMLibApp.comLibInstance().apis().nab().updateContact(ContactChangedHandler(this, contactFullDetails, 0), contact)
                return
            }

            UiLog.d("AndroidWithNabAddressBookEventAddOrUpdateContactTask", "run", "Deleting contact pair mapping for id=$contactId")
            WmcDatabase.getInstance().linkDao.deleteById(contactId)
        }

        UiLog.d("AndroidWithNabAddressBookEventAddOrUpdateContactTask", "run", "Adding contact!")
        // Reached when no link existed or the shared link was just deleted.
        COMLibApp.comLibInstance().apis().nab().addContact(ContactChangedHandler(this, contactFullDetails, 1), contact)
    }

    override val taskName = "AndroidWithNabAddressBookEventAddOrUpdateContactTask"
}
