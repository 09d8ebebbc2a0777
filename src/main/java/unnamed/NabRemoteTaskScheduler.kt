/*
 * Runs NAB contact tasks one at a time. The enqueue methods build WmcTasks whose ids start with
 * "NabRemoteTaskScheduler" and add them to a local deque. checkHeadTask then hands the head to
 * ThreadManager, or first waits on the main-thread handler for a DelayedTask. onAction, called
 * when that task finishes, clears currentTaskId and starts the next one. Nothing starts until the
 * contact cache is loaded, and enqueue drops every task while enabled is false. After enqueueing,
 * finishing or turning off, updatePreferences stores a REPLACE_ALL or CLEANUP marker, or clears
 * it, to record whether work is outstanding.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import java.util.concurrent.LinkedBlockingDeque
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase

/**
 * Schedules NAB tasks one at a time on the "NabRemoteTaskScheduler" strand, waiting for the
 * contact cache to be loaded and tracking a task that reached its maximum tries.
 */
object NabRemoteTaskScheduler : CallTypeChangeListener, OnActionListener {

  const val REPLACE_ALL_ID = "NabRemoteTaskScheduler.REPLACE_ALL"

  /**
   * Starts false, so every task is discarded until a caller sets it; turnNabOff sets it back to
   * false.
   */
  var enabled = false

  /**
   * Id of the task handed to ThreadManager or waiting on its delay; while it is non-null
   * checkHeadTask starts nothing, so at most one NAB task is in flight.
   */
  private var currentTaskId: String? = null
  /**
   * Set when a task reached its retry limit; from then on enqueue drops every task until
   * turnNabOff clears it.
   */
  private var maxRetriedTaskId: String? = null

  /**
   * Set once the contact cache has been loaded.
   */
  private var ready: Boolean = false

  /**
   * Main-looper handler, used only to wait out a DelayedTask's delay.
   */
  private val handler = Handler(Looper.getMainLooper())

  private val taskQueue = LinkedBlockingDeque<WmcTask>()

  init {

    // If the cache is already loaded no listener is needed; otherwise onCacheLoaded sets ready
    // later and drains the queue.
    ready = ContactManager.getInstance().isReady()

    if (!ready) {
      ContactManager.getInstance().addCacheLoadedListener(this)
    }


  }

  @Synchronized
  private fun checkHeadTask() {

    if (!ready) {

      UiLog.debug("NabRemoteTaskScheduler", "checkHeadTask", "Ignoring, component is not ready")

      return
    }

    if (currentTaskId != null) {

      UiLog.debug("NabRemoteTaskScheduler", "checkHeadTask", "We already have a running task, ignoring..")

      return
    }

    // poll removes the head, so a task leaves the deque as soon as it is started.
    val task: WmcTask? = taskQueue.poll()

    if (task == null) {

      UiLog.debug("NabRemoteTaskScheduler", "checkHeadTask", "Queue is empty")

      return
    }

    if (task is DelayedTask) {

      // Marked current before the delay so no other task can start while it waits; a 3000 ms delay
      // blocks the queue for those 3 s plus the task's run time.
      currentTaskId = task.id

      handler.postDelayed(TaskRunnable(task), task.delayMillis)

      UiLog.debug("NabRemoteTaskScheduler", "checkHeadTask", "Waiting ${task.delayMillis}ms to start a delayed task")

    } else {
      executeTask(task)
    }

  }

  /**
   * Stores one marker for the outstanding work. REPLACE_ALL wins if a replace-all hit its retry
   * limit, is running or is queued; CLEANUP is stored if any other task is; otherwise the key is
   * replaced with null. Example: with ADD_UPDATE.42 running and REPLACE_ALL queued behind it,
   * REPLACE_ALL is stored.
   */
  private fun updatePreferences() {

    // In this scenario:
    // - we set the max retried replace all task
    // - or the current task is replace all
    // - or the queue still contains replace all task
    if (maxRetriedTaskId == REPLACE_ALL_ID || currentTaskId == REPLACE_ALL_ID || taskQueue.any { it.id == REPLACE_ALL_ID }) {

      PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true),
                                       "NabRemoteTaskScheduler.pref_key",
                                       "NabRemoteTaskScheduler.REPLACE_ALL",
                                       "NabRemoteTaskScheduler.pref_key",
                                       "NabRemoteTaskScheduler.REPLACE_ALL")

    } else if (maxRetriedTaskId != null || currentTaskId != null || taskQueue.isNotEmpty()) {

      PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true),
                                       "NabRemoteTaskScheduler.pref_key",
                                       "NabRemoteTaskScheduler.CLEANUP",
                                       "NabRemoteTaskScheduler.pref_key",
                                       "NabRemoteTaskScheduler.CLEANUP")

    } else {

      PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(true),
                                        "NabRemoteTaskScheduler.pref_key",
                                        "NabRemoteTaskScheduler.pref_key",
                                        null)

    }

  }

  /**
   * Drops every task whose id has the NabRemoteTaskScheduler prefix from the executor's main queue
   * and strand queues, then empties the local deque; a task that is already running is not
   * touched.
   */
  private fun clearAllTasks() {

    UiLog.debug("NabRemoteTaskScheduler", "clearAllTasks", "Clearing all our tasks from queue and thread manager")

    with(ThreadManager.getBackgroundExecutor()) {

      // A current task still waiting in the executor is removed below and will never finish.
      // (findQueuedTask searches the running tasks, so it can't tell a waiting one.)
      if (queue.any(TaskPredicate(IsCurrentTask)) || strandQueues.any { it.taskQueue.any(TaskPredicate(IsCurrentTask)) }) {
        currentTaskId = null
      }

      strandQueues.forEach {

        // Each strand queue is edited while holding that strand's lock, so the removal does not
        // interleave with other code using the same lock.
        synchronized(it.lock) {
          it.taskQueue.removeAll(TaskPredicate(IsNabTask))
        }
      }

      queue.removeAll(TaskPredicate(IsNabTask))
    }

    taskQueue.clear()
  }

  @Synchronized
  fun enqueue(task: WmcTask) {

    if (!enabled) {

      DebugLogger.logEvent("Discarding task id= ", task.id, ", nab is OFF",
                           "NabRemoteTaskScheduler", "enqueue")

      return

    } else if (maxRetriedTaskId != null) {

      DebugLogger.logEvent("Discarding task id= ", task.id, " since max retries were reached previously",
                           "NabRemoteTaskScheduler", "enqueue")

    } else {

      // A replace-all supersedes everything pending, so earlier NAB tasks are dropped before it is
      // queued.
      if (task.id == REPLACE_ALL_ID) {
        clearAllTasks()
      }

      // Delayed tasks go to the head of the queue.
      if (task is DelayedTask) {
        // offerFirst puts a delayed task ahead of everything already queued, so it is the next one
        // started.
        taskQueue.offerFirst(task)
      } else {
        taskQueue.offer(task)
      }

      LogHelper.logConcat("Queued task id= ", task.id, "NabRemoteTaskScheduler", "enqueue")

      // Only an add to an empty deque starts the scheduler; with more items waiting, the next one
      // is started by onAction or onCacheLoaded.
      if (taskQueue.size == 1) {
        checkHeadTask()
      }

      updatePreferences()

    }
  }

  /**
   * Queues the task again unless listener.retryCount has reached 6; the re-queue goes through
   * enqueue and all its checks.
   */
  fun enqueueRetry(listener: TaskListener, task: WmcTask) {

    if (!enabled) {

      DebugLogger.logEvent("Discarding task id= ", task.id, ", nab is OFF",
                           "NabRemoteTaskScheduler", "enqueueRetry")

    } else if (listener.retryCount == 6) {

      ConcatLog.logConcat("Reached ", task.id, " task maximum tries, ignoring..",
                         "NabRemoteTaskScheduler", "enqueueRetry")

      if (task.id == REPLACE_ALL_ID) {

        clearAllTasks()

      }

      // Blocks all later enqueues, and later updatePreferences calls report this id, until
      // turnNabOff clears it.
      maxRetriedTaskId = task.id

    } else {

      enqueue(task)
    }

  }

  /**
   * currentTaskId stays set until onAction, clearAllTasks or turnNabOff clears it, so no other
   * task starts until then.
   */
  fun executeTask(task: WmcTask) {

    currentTaskId = task.id

    UiLog.debug("NabRemoteTaskScheduler", "executeTask", "Offering task with id= $currentTaskId to ThreadManager")

    ThreadManager.execute2(task)

  }

  @WorkerThread
  fun enqueueAddOrUpdate(contactId: Long) {

    // Reads the database, which is why this must run on a worker thread.
    val contactPair = WmcDatabase.getInstance().linkDao.getById(contactId)

    // An existing pair that is not flagged is stored again as flagged.
    if (contactPair != null && !contactPair.dirty) {

      // The third argument sets the flag, so the pair is stored as dirty before its task is
      // queued.
      WmcDatabase.getInstance().linkDao.update(ContactPair(contactPair.id,
                                                             contactPair.nabContactId,
                                                             true))

    }

    // The id includes the contact: contact 42 gives NabRemoteTaskScheduler.ADD_UPDATE.42, which
    // IsNabTask matches by its prefix.
    with(WmcTask.Builder("NabRemoteTaskScheduler.ADD_UPDATE.$contactId")) {

      priority = 1

      setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))

      setRunnable(AddOrUpdateContactTask(this@NabRemoteTaskScheduler, contactId))

      enqueue(build())
    }

  }

  fun enqueueDelete(contactId: Long) {

    with(WmcTask.Builder("NabRemoteTaskScheduler.DELETE.$contactId")) {

      priority = 1

      setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))

      setRunnable(DeleteContactTask(this@NabRemoteTaskScheduler, contactId))

      enqueue(build())
    }

  }

  fun enqueueReplaceAll(onFinished: (() -> Unit)? = null) {

    with(WmcTask.Builder(REPLACE_ALL_ID)) {

      setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))

      setRunnable(ReplaceAllContactsTask(this@NabRemoteTaskScheduler, onFinishedCallback = onFinished))

      // The id equals REPLACE_ALL_ID, so enqueue clears all pending NAB tasks before queueing this
      // one.
      enqueue(WmcTask(this))
    }

  }

  fun turnNabOff() {

    if (!enabled) {

      return UiLog.debug("NabRemoteTaskScheduler", "turnNabOff", "Nab was already off, ignoring..")
    }

    LogHelper.logConcat("running task id= ", currentTaskId, "NabRemoteTaskScheduler", "turnNabOff")

    enabled = false

    clearAllTasks()

    maxRetriedTaskId = null

    if (currentTaskId != null) {

      // Looks for a running task with the current id; if one is found, its finished flag is set
      // and currentTaskId is left as it is.
      val runnable = ThreadManager.getBackgroundExecutor().findQueuedTask(IsCurrentTask)?.runnable

      if (runnable != null) {

        val task = runnable as FinishableTask

        UiLog.debug(task.taskName, "cancel", "")

        task.finished = true

      } else {
        // No running task has that id, so the slot is freed at once.
        currentTaskId = null
      }
    }

    updatePreferences()

    // Submitted straight to ThreadManager, skipping the local deque and the enabled and ready
    // checks; its prefixed id means a later clearAllTasks removes it if it has not run yet.
    with(WmcTask.Builder("NabRemoteTaskScheduler.deleteContactPairs")) {

      setStrand(ObfuscatedCacheKey.getOrCreate("NabRemoteTaskScheduler"))

      setRunnable(DeleteAllContactPairsTask.INSTANCE)

      ThreadManager.execute2(build())
    }

  }

  /**
   * Frees the single slot, refreshes the preference marker, then starts the next queued task.
   */
  @Synchronized
  override fun onAction() {

    LogHelper.logConcat("id= ", currentTaskId, "NabRemoteTaskScheduler", "onNabTaskFinished")

    currentTaskId = null

    updatePreferences()

    checkHeadTask()
  }

  override fun onCacheLoaded() {

    ContactManager.getInstance().unregisterObserver(this)

    UiLog.debug("NabRemoteTaskScheduler", "onCacheLoaded", "Cache now loaded with full contacts")

    ready = true

    checkHeadTask()
  }

  object IsNabTask : (WmcTask) -> Boolean {

    /**
     * Matches every id built in this object, including REPLACE_ALL_ID and the deleteContactPairs
     * task.
     */
    override fun invoke(task: WmcTask) = task.id.startsWith("NabRemoteTaskScheduler")

  }

  object IsCurrentTask : (WmcTask) -> Boolean {

    /**
     * Reads currentTaskId on each call, so it always compares against the latest current task.
     */
    override fun invoke(task: WmcTask) = task.id == currentTaskId

  }

  class DelayedTask(builder: Builder, val delayMillis: Long) : WmcTask(builder) {

    class Builder(id: String) : WmcTask.Builder(id) {

      /**
       * Defaults to 0, which still goes through the handler post rather than starting at once.
       */
      var delayMillis: Long = 0

      override fun build() = DelayedTask(this, delayMillis)

    }

  }

}
