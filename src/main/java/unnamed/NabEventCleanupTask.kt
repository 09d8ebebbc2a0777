/*
 * Reconciles the CONTACT_PAIR link table with the contacts held by ContactManager, queuing remote
 * deletes or add/update jobs through NabRemoteTaskScheduler. The first pass reads every pair with
 * a raw Room query. A pair whose contact no longer exists is queued for delete, and a dirty pair
 * for add/update. The second pass queues add/update for each contact that has no pair.
 * Cancellation is checked before every item in both passes. The finished handler is notified once,
 * either on cancellation or at the end.
 */
package unnamed

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

class NabEventCleanupTask(
    taskFinishedHandler: OnActionListener
) : FinishableTask(taskFinishedHandler, null) {
    override val taskName: String = TASK_NAME

    /**
     * The task's finished flag counts as cancellation. The handler is notified here, so callers
     * must return straight away without notifying it again.
     */
    fun handleCanceled(): Boolean {
        val canceled = finished
        if (canceled) {
            UiLog.trace(TASK_NAME, "handleCanceled", "Task canceled, returning now..")
            taskFinishedHandler.onAction()
        }
        return canceled
    }

    override fun run() {
        UiLog.debug(TASK_NAME, "run", "")
        val startTs = System.currentTimeMillis()
        val linkDao = WmcDatabase.getInstance().linkDao as ContactPairDao_Impl
        // The query is taken from Room's pool and released in the finally block, together with the
        // cursor, even if a column lookup throws.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM CONTACT_PAIR", 0)
        linkDao.__db.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.query(linkDao.__db, query, false, null)
        val pairs: ArrayList<ContactPair> = try {
            val idIndex = getColumnIndexOrThrow(cursor, "_id")
            val nabContactIdIndex = getColumnIndexOrThrow(cursor, "NAB_CONTACT_ID")
            val isDirtyIndex = getColumnIndexOrThrow(cursor, "IS_DIRTY")
            // The list is pre-sized to the cursor's row count.
            val list = ArrayList<ContactPair>(cursor.count)
            while (cursor.moveToNext()) {
                val pair = ContactPair()
                pair.id = cursor.getLong(idIndex)
                pair.nabContactId = cursor.getLong(nabContactIdIndex)
                // Any non-zero IS_DIRTY value counts as dirty.
                pair.dirty = cursor.getInt(isDirtyIndex) != 0
                list.add(pair)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        for (pair in pairs) {
            if (handleCanceled()) {
                return
            }

            // The contact is looked up by the pair's _id, not by nabContactId. A missing contact
            // takes precedence over the dirty flag.
            val contact = ContactManager.getInstance().getContactById(pair.id)
            if (contact == null) {
                UiLog.trace(TASK_NAME, "run", "Inconsistency found. $pair no longer exists")
                NabRemoteTaskScheduler.enqueueDelete(pair.id)
            } else if (pair.dirty) {
                UiLog.trace(TASK_NAME, "run", "Inconsistency found. $pair needs update")
                NabRemoteTaskScheduler.enqueueAddOrUpdate(pair.id)
            }
        }

        val contacts = ContactManager.getInstance().allContacts
        for (contact in contacts) {
            if (handleCanceled()) {
                return
            }

            // This runs one database lookup per contact, using the contact id as the pair key.
            val pair = WmcDatabase.getInstance().linkDao.getById(contact.id)
            if (pair == null) {
                UiLog.trace(TASK_NAME, "run", "Inconsistency found. ${contact.id} is missing")
                NabRemoteTaskScheduler.enqueueAddOrUpdate(contact.id)
            }
        }

        TraceEventLogger.logEvent("Time spent: ", System.currentTimeMillis() - startTs, TASK_NAME, "run")
        // This is reached only when neither pass was cancelled. The cancel path notifies the
        // handler inside handleCanceled instead.
        taskFinishedHandler.onAction()
    }

    companion object {
        private const val TASK_NAME = "AndroidWithNabAddressBookEventCleanupTask"
    }
}
