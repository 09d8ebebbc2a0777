/*
 * Sends the full local contact list to the NAB API as a replacement. Contacts are converted one by
 * one with their thumbnails, or reused from a retry payload. Cancellation is checked before each
 * contact. scheduleReplaceAll re-enqueues a new task with a higher retry count and a longer delay,
 * then notifies this task's handler.
 */
package unnamed

import com.dortatra.wcl.NABContact
import sg.caltevia.tpg4gvoice.contacts.ContactManager

class ReplaceAllContactsTask : FinishableTask {
    override val taskName: String = "AndroidWithNabAddressBookEventReplaceAllContactsTask"
    /**
     * The callback fires at most once, because each caller sets it to null after invoking it.
     */
    var onFinishedCallback: (() -> Unit)? = null

    constructor(
        onTaskFinishedHandler: OnActionListener,
        oldReplaceAllPayload: ContactsQueryResult? = null,
        onFinishedCallback: (() -> Unit)? = null
    ) : super(
        onTaskFinishedHandler,
        oldReplaceAllPayload
    ) {
        this.onFinishedCallback = onFinishedCallback
    }

    fun handleCanceled(): Boolean {
        // When the task is already finished, the callback and the finished handler are notified
        // here, and true tells run to stop.
        if (finished) {
            UiLog.debug(taskName, "handleCanceled", "Task was canceled returning now..")
            onFinishedCallback?.invoke()
            onFinishedCallback = null
            taskFinishedHandler.onAction()
            return true
        }
        return false
    }

    override fun run() {
        val nabContacts: ArrayList<NABContact>
        val contacts: ArrayList<Contact3>
        val totalCount: Int

        val replaceAllPayload = payload as ContactsQueryResult?
        if (replaceAllPayload == null || replaceAllPayload.count != ContactManager.getInstance().getCount()) {
            nabContacts = ArrayList<NABContact>()
            contacts = ArrayList<Contact3>(ContactManager.getInstance().getAllContacts())
            totalCount = ContactManager.getInstance().getCount()
            for (contact in contacts) {
                // Checking before each contact lets cancellation stop the loop between thumbnail
                // reads.
                if (handleCanceled()) {
                    return
                }
                val nabContact: NABContact =
                    NabContactFactory.buildContactWithStream(contact, ContactsDataSource.openThumbnailInputStream(contact.id))
                nabContacts.add(nabContact)
            }
        } else {
            nabContacts = replaceAllPayload.nabContacts
            contacts = replaceAllPayload.localContacts
            totalCount = replaceAllPayload.count
        }

        LogUtils.logWithPrefix("Nab contacts ready: size=", nabContacts.size, taskName, "run")
        // The callback fires before the API call and is cleared, so a later handleCanceled cannot
        // invoke it again.
        onFinishedCallback?.invoke()
        onFinishedCallback = null
        NabApiProvider.getNabApi()
            .replaceContactList(ContactRestoreCallback(this, nabContacts, contacts, totalCount), nabContacts)
    }

    /**
     * Schedules a replace all event on the NabRemoteTaskScheduler class.
     * This will schedule a new DelayedTask, and notify the task finished handler of the current task
     */
    fun scheduleReplaceAll(
        nabContacts: ArrayList<NABContact>,
        contacts: ArrayList<Contact3>,
        totalCount: Int
    ) {
        // No payload gives retry 1 and a 10000 ms delay. A payload with retryCount 2 gives retry 3
        // and 30000 ms, so the delay grows by ten seconds per retry.
        val retryNumber = (if (payload == null) 0 else payload!!.retryCount) + 1
        val scheduler: NabRemoteTaskScheduler = NabRemoteTaskScheduler
        val payload =
            ContactsQueryResult(retryNumber, nabContacts, contacts, totalCount)
        val replaceAll = NabRemoteTaskScheduler.DelayedTask.Builder("NabRemoteTaskScheduler.REPLACE_ALL")
        replaceAll.delayMillis = retryNumber * 10000L
        replaceAll.setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))
        // The new task reports to the scheduler and has no onFinishedCallback.
        replaceAll.setRunnable(ReplaceAllContactsTask(scheduler, payload))
        scheduler.enqueueRetry(payload, replaceAll.build())
        taskFinishedHandler.onAction()
    }
}
