/*
 * Serves as one of three callback kinds, chosen by the public constructor used: each constructor
 * stores its arguments untyped, and the matching callback casts them back. On a contact list
 * change for a replace-all task, it either reschedules the replace or hands the added contacts to
 * a background task. On restore progress, it records bytes per thread name, counts entries started
 * and notifies every restore listener.
 */
package unnamed

import android.util.SparseArray
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.api.NABAPI
import com.dortatra.wcl.api.backup.RestoreConfig
import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.backup.BackupManager

/**
 * Callbacks for contact and restore operations
 *
 * This class is responsible for handling with:
 * - [NABAPI.ContactListChangedCallback] - contacts added by the operation
 * - [RestoreConfig.ProgressCallback] - entries being restored
 */
class ContactRestoreCallback
/**
 * Fields hold the arguments of whichever public constructor ran; a callback invoked on an instance
 * built by another constructor fails its casts with ClassCastException.
 */
private constructor(
    @JvmField val owner: Any,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val cookie: Int
) :
    RestoreConfig.ProgressCallback, NABAPI.ContactListChangedCallback, TransferFileListener {

  constructor(
      owner: ReplaceAllContactsTask,
      first: ArrayList<NABContact>,
      second: ArrayList<Contact3>,
      cookie: Int
  ) : this(owner, first as Any, second as Any, cookie)

  constructor(
      owner: TimeWindow,
      first: SparseArray<MutableList<SendRequest>>,
      cookie: Int,
      second: PreProcessorParams
  ) : this(owner, first as Any, second as Any, cookie)

  constructor(
      owner: MutableMap<String?, Long?>,
      first: Ref.ObjectRef<String>,
      second: Ref.IntRef,
      cookie: Int
  ) : this(owner, first as Any, second as Any, cookie)

  override fun onContactListChanged(
      error: NABDefinitions.NABError?,
      contactsAdded: List<NABContact>
  ) {
    owner as ReplaceAllContactsTask
    val nabContacts = first as ArrayList<NABContact>
    val contacts = second as ArrayList<Contact3>

    UiLog.debug(owner.taskName, "handleContactListChanged", "error=$error added=${contactsAdded.size}")

    // A canceled task drops the result with no rescheduling.
    if (owner.handleCanceled()) {
      return
    }

    // A size mismatch reschedules the replace with the same lists and cookie even when error is
    // ERROR_NONE.
    if (contacts.size != contactsAdded.size) {
      UiLog.warn(
          owner.taskName,
          "handleContactListChanged",
          "Wrong number of cachedContacts added. nabContacts.size=${contacts.size} " +
              "contactsAdded.size= ${contactsAdded.size}"
      )
      owner.scheduleReplaceAll(nabContacts, contacts, cookie)
    } else {
      when (error) {
        NABDefinitions.NABError.ERROR_NONE -> {
          // Only success with matching sizes sends the added contacts to a priority 1 task run by
          // ThreadManager; any other error reschedules.
          val task =
              WmcTask.Builder(owner.taskName + ".handleContactListChanged")
                  .apply { priority = 1 }
                  .setRunnable(DispatchingRunnable(contacts, owner, contactsAdded))
                  .build()
          ThreadManager.execute(task)
        }
        else -> {
          owner.scheduleReplaceAll(nabContacts, contacts, cookie)
        }
      }
    }
  }

  override fun onProgress(threadName: String, written: Long, total: Long) {
    val progress = owner as MutableMap<String, Long?>
    val name = first as Ref.ObjectRef<String?>
    val totalDone = second as Ref.IntRef

    val manager = BackupManager
    UiLog.debug(
        "BackupManager",
        "getRestoreProgressEntriesCb.ProgressCallback",
        "Current entries progress:$threadName, written $written from total $total"
    )

    // Each thread name keeps only its latest written count.
    progress[threadName] = written

    // The counter rises only when the thread name differs from the previous call's: with last name
    // "a", a call for "b" moves totalDone from 1 to 2 and entryIndex to 1, and further "b" calls
    // keep 1; name.element must be non-null here.
    if (!name.element!!.contentEquals(threadName)) {
      totalDone.element++
    }

    val entryIndex = totalDone.element - 1

    for (listener in manager.restoreListeners) {
      listener.onRestoreProgress(cookie, entryIndex, threadName, written, total)
    }

    // Stored last so the next call compares against this thread.
    name.element = threadName
  }
}
