package sg.caltevia.tpg4gvoice.announcements

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import sg.caltevia.tpg4gvoice.themes.ThemesManager
import unnamed.ShareActionComparator
import unnamed.AnnouncementParams
import unnamed.AnnouncementProvider
import unnamed.AnnouncementTask
import unnamed.ItemListener
import unnamed.NoOpTaskListener
import unnamed.Refreshable
import unnamed.UiLog
import unnamed.hasFlag

/**
 * Message code used with uiHandler. showNext and onDestroy remove any queued message with this
 * code.
 */
const val MSG_HIDE_ANNOUNCEMENT = 1

/**
 * Main class which holds and displays [AnnouncementParams].
 *
 * The AnnouncementController is defined by a lifecycle (so it can subscribe and unsubscribe
 * to the various producers of announcements).
 * These sources may, for instance, be any of the existing [AnnouncementProvider] implementations.
 *
 * When an [AnnouncementParams] is available from any of the existing sources, [addToQueue]
 * is invoked. This method will then decide whether to show this announcement to the user or not,
 * depending on  whether there's any other pending announcement.
 *
 * Any currently visible [AnnouncementParams] may be removed by calling [removeByType] with a mask
 * of [AnnouncementParams] IDs. If the [AnnouncementParams] that is being removed is currently visible,
 * the next one in the queue will be displayed - if there is any - or the [ItemListener] will
 * be notified about it, such that it can hide the container accordingly.
 *
 * @param consumer [ItemListener] to be notified when announcements are displayed/dismissed
 * @param lifecycleOwner Lifecycle which allows proper subscription/unsubscription of announcements
 * @param varargProviders A varargs of the available providers to be subscribed
 * @param uiHandler Handler to be used to post UI updates (e.g.: displaying/hiding the views)
 */
class AnnouncementController @JvmOverloads constructor(
        var consumer: ItemListener,
        private var lifecycleOwner: LifecycleOwner? = null,
        vararg varargProviders: AnnouncementProvider,
        private val uiHandler: Handler = Handler(Looper.getMainLooper())
) : DefaultLifecycleObserver, Refreshable {

    companion object {
        private const val TAG = "AnnouncementController"
        private const val KEY_CURRENT = "AnnouncementController-current"
        private const val KEY_PENDING = "AnnouncementController-pending"
    }

    /**
     * Lock object used to handle multiple modifications to @field [pendingQueue].
     */
    private val lock = Object()

    /**
     * List of registered sources of [AnnouncementParams].
     */
    private val providers = mutableListOf<AnnouncementProvider>()

    /**
     * Queue of pending [AnnouncementParams] to be displayed to the user, sorted by
     * [ShareActionComparator].
     */
    private val pendingQueue = sortedSetOf<AnnouncementParams>(ShareActionComparator)

    @Volatile
    var currentAnnouncement: AnnouncementParams? = null
        private set
    private var lifecycle: Lifecycle? = null

    init {
        lifecycleOwner?.let { lifecycleOwner ->
            lifecycle?.removeObserver(this)
            // The lifecycle is still null here, so the removeObserver call above does nothing.
            // Only the new observer is registered.
            lifecycle = lifecycleOwner.lifecycle.also { lifecycle ->
                lifecycle.addObserver(this)
            }
        }

        varargProviders.forEach { provider ->
            this.providers.add(provider)
            provider.setAnnouncementController(this)
        }

        // Registered as a Refreshable. onDestroy undoes this.
        ThemesManager.getInstance().addThemeListener(this)
    }

    //region Provider event handlers

    /**
     * Adds a new [AnnouncementParams] to be displayed.
     */
    fun addToQueue(announcement: AnnouncementParams): Boolean {
        // The announcement's id must share a flag with the consumer's mask. A rejected
        // announcement is only logged, and the method returns false.
        if (announcement.id.hasFlag(consumer.getAvailableAnnouncementTypes())) {
            synchronized(lock) {
                UiLog.d(TAG, "addToQueue", "Adding $announcement")
                // The set is ordered by ShareActionComparator. An announcement that compares
                // equal to a queued one is not added again.
                pendingQueue.add(announcement)

                // The monitor is re-entrant, so calling showNext while holding the lock is
                // allowed.
                showNext()
            }

            return true
        } else {
            UiLog.w(
                    TAG,
                    "addToQueue",
                    "Rejected announcement $announcement because it is not available for this consumer")
        }

        return false
    }

    /**
     * Removes all pending [AnnouncementParams] from this [AnnouncementController] and interrupts
     * the currently displayed one (if there's any).
     */
    fun clearAll() {
        synchronized(lock) {
            UiLog.d(TAG, "removeAll.synchronized", "Removing ${pendingQueue.size} announcements")

            // Remove all pending params and interrupt the currently displayed one
            pendingQueue.clear()
            // The queue is now empty, so showNext always posts a hide to the consumer's view.
            currentAnnouncement = null

            // Force next announcement (if there's any, otherwise the listeners will be notified
            // to hide their container views)
            showNext()
        }
    }

    /**
     * Removes all [AnnouncementParams] whose [AnnouncementParams.id] corresponds to any of the
     * ones which are in [idMask].
     */
    fun removeByType(idMask: Int) {
        val oldAnnouncement = currentAnnouncement
        synchronized(lock) {
            // Remove the pending params matching the mask
            val previousSize = pendingQueue.size
            pendingQueue.removeAll { it.id.hasFlag(idMask) }
            UiLog.d(
                    TAG, "removeAll.synchronized",
                    "Removed ${previousSize - pendingQueue.size} announcements")

            // The shown announcement is still in pendingQueue, so a matching mask has already
            // removed it. If the shown one does not match, the display is left as it is.
            if (oldAnnouncement == null || oldAnnouncement.id.hasFlag(idMask)) {
                // Force next announcement (if there's any, otherwise the listeners will be notified
                // to hide their container views)
                showNext()
            }
        }
    }

    /**
     * Pauses all announcements providers registered at this controller.
     * Note that this does not destroy the internal state of this controller.
     */
    fun pauseProviders() {
        providers.forEach { provider ->
            provider.pause()
        }
    }

    /**
     * Starts all announcements providers registered at this controller.
     */
    fun startProviders() {
        providers.forEach { provider ->
            provider.start()
        }
    }

    //endregion

    //region State management

    fun saveState(outState: Bundle?) {
        // pendingQueue still holds the visible announcement, so it is saved twice: here and under
        // KEY_CURRENT.
        outState?.putParcelableArray(KEY_PENDING, pendingQueue.toTypedArray())
        outState?.putParcelable(KEY_CURRENT, currentAnnouncement)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            synchronized(lock) {
                val pendingArray = bundle.getParcelableArray(KEY_PENDING)
                if (pendingArray != null) {
                    // Merged into whatever is already queued. Nothing is posted until the next
                    // showNext call.
                    pendingQueue.addAll(pendingArray.map { it as AnnouncementParams })
                }

                currentAnnouncement = bundle.getParcelable(KEY_CURRENT)
            }
        }
    }

    //endregion

    //region Implementation

    /**
     * Check if there's any pending [AnnouncementParams] in [pendingQueue], sorted by priority.
     * If there's a new one, try to display it in the UI.
     */
    fun showNext() {
        synchronized(lock) {
            if (!pendingQueue.isEmpty()) {
                // Check if there's one pending and try to display it, checking the priority
                val oldAnnouncement = currentAnnouncement
                // first() does not remove the entry. The shown announcement stays queued until it
                // is replaced or removed.
                currentAnnouncement = pendingQueue.first()

                // Check if we should discard the currently visible announcement (if there is one)
                if ((oldAnnouncement != null)
                        && (oldAnnouncement != currentAnnouncement)
                        && (oldAnnouncement.duration != -1L)) {
                    // Drops any queued MSG_HIDE_ANNOUNCEMENT before the replaced announcement
                    // leaves the queue.
                    uiHandler.removeMessages(MSG_HIDE_ANNOUNCEMENT)
                    UiLog.d(TAG, "popPriority.synchronized", "Removing $oldAnnouncement")
                    pendingQueue.remove(oldAnnouncement)
                }

                // Retrieved the next announcement to be displayed (see rules above)
                currentAnnouncement?.let { toShow ->
                    UiLog.d(TAG, "show", "Showing $toShow")
                    // This is posted even when the head did not change. Adding a lower-ranked item
                    // therefore posts the current one again.
                    uiHandler.post(AnnouncementTask(toShow, this))
                }
            } else {
                // The hide runs on uiHandler, after any task posted earlier.
                currentAnnouncement = null

                // Notify the listener to hide the views
                uiHandler.post { consumer.getInteractionOverlay()?.hide() }
            }
        }
    }

    //endregion

    //region Lifecycle observer

    override fun refresh() {
        consumer.getInteractionOverlay()?.show()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Start any announcement providers we have added as dependencies
        startProviders()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Pause any announcement providers we have added as dependencies
        pauseProviders()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThemesManager.getInstance().unsubscribeThemeChanges(this)

        providers.forEach { provider ->
            provider.stop()
        }
        providers.clear()
        pendingQueue.clear()

        // Only hide messages are removed. Runnables already posted stay queued. The hide lambda
        // reads consumer when it runs, so it reaches the NoOpTaskListener.
        uiHandler.removeMessages(MSG_HIDE_ANNOUNCEMENT)

        consumer = NoOpTaskListener()
        lifecycleOwner = null
        lifecycle = null
    }

    //endregion
}
