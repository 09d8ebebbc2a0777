/*
 * Shows and dismisses overlay fragments on the main thread for a host that must be a BaseFragment
 * or BaseActivity, and queues overlays while the host's UI is not alive. showOverlay and
 * dismissOverlays post one message per overlay id to mainHandler. Each message is keyed by the
 * hash of an action-and-id string, so a request whose id already has a message waiting is dropped.
 * Hosts are held through weak references, so a waiting message does not keep them alive. The
 * overlay's FragmentManager is resolved from the host, searching up to two fragment levels, and
 * the fragment is found under a tag built from the id. pendingOverlays and suppressedOverlayIds
 * are shared state that removeOverlayFromQueue clears per id after each show or dismiss attempt.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import sg.caltevia.tpg4gvoice.BaseActivity

object WmcOverlayHelper {
    
    /**
     * Any id in this set makes isOverlayAllowed return false; removeOverlayFromQueue takes an id
     * out once it has been handled.
     */
    val suppressedOverlayIds: MutableSet<String> = mutableSetOf()
    /**
     * Holds overlays waiting for a host whose UI was not alive; showPendingOverlays replays them
     * and removeOverlayFromQueue drops them by id.
     */
    val pendingOverlays: MutableSet<BaseParcelableItem2> = mutableSetOf()
    
    /**
     * Bound to the main looper, so every posted show or dismiss runs on the UI thread, and the
     * hasMessages checks below see all of them because they share this one handler.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    
    @UiThread
    @JvmStatic
    fun showOverlay(
        wmcOverlay: ImageActionListener?,
        overlay: BaseParcelableItem2
    ) {
        // Throws IllegalArgumentException for a host that is neither BaseFragment nor
        // BaseActivity; a null host passes and is queued below.
        checkOverlayContext(wmcOverlay)
        // isUiAvailable is false for a dead host and for a host that is not a Fragment or
        // Activity, so the overlay waits in pendingOverlays until showPendingOverlays is called
        // with a live host.
        if (wmcOverlay == null || !wmcOverlay.isUiAvailable()) {
            UiLog.debug("WMCOverlayHelper", "showOverlay", "UI is not available. Adding overlay to queue. OverlayId: " + overlay.id)
            pendingOverlays.add(overlay)
            return
        }

        // The message code is the String hash of a fixed prefix plus the id, e.g. id "promo"
        // hashes "SHOW_WMC_OVERLAY_promo"; equal ids give equal codes, which the duplicate check
        // below relies on.
        val what = "SHOW_WMC_OVERLAY_${overlay.id}".hashCode()
        // A show for this id is still waiting in the queue, so this request is dropped rather than
        // posting a second fragment.
        if (mainHandler.hasMessages(what)) {
            UiLog.debug("WMCOverlayHelper", "showOverlay", "Handler already has a show message for overlay: " + overlay.id)
            return
        }

        // The weak reference lets the host be collected while the message waits; the dispatcher
        // receives both the reference and the overlay.
        val weakRef = WeakReference(wmcOverlay)
        val runnable = RunnableDispatcher(weakRef, overlay)
        // Message.obtain with a Runnable makes it the message's callback, so the handler runs it
        // instead of handleMessage; what is set only so hasMessages can find it.
        val showMessage = Message.obtain(mainHandler, runnable).apply { this.what = what }
        mainHandler.sendMessage(showMessage)
    }
    
    @JvmStatic
    fun dismissOverlays(
        wmcOverlay: ImageActionListener?,
        vararg overlayIds: String
    ) {
        // Unlike showOverlay, a null host is not queued: the weak reference then holds null and
        // each posted runnable does nothing.
        checkOverlayContext(wmcOverlay)
        val weakRef = WeakReference(wmcOverlay)
        
        // Each id is handled on its own, and return@forEach skips only the current id; with no ids
        // nothing is posted.
        overlayIds.forEach { overlayId ->
            val what = "DISMISS_WMC_OVERLAY_$overlayId".hashCode()
            if (mainHandler.hasMessages(what)) {
                UiLog.debug("WMCOverlayHelper", "dismissOverlay", "Handler already has a dismiss message for overlay: " + overlayId)
                return@forEach
            }
            // The host is read only when the message runs, so if it was collected meanwhile the
            // dismiss is silently dropped.
            val runnable = Runnable { weakRef.get()?.let { dismissOverlayInternal(it, overlayId) } }
            val dismissMessage = Message.obtain(mainHandler, runnable).apply { this.what = what }
            mainHandler.sendMessage(dismissMessage)
        }
    }
    
    @UiThread
    fun showPendingOverlays(wmcOverlay: ImageActionListener) {
        checkOverlayContext(wmcOverlay)
        // Each queued overlay goes through showOverlay again, so its per-id message check keeps an
        // already posted overlay from being posted twice; entries leave the set only through
        // removeOverlayFromQueue.
        pendingOverlays.forEach { overlay -> showOverlay(wmcOverlay, overlay) }
    }

    /**
     * An overlay was just shown for [wmcOverlay] (RunnableDispatcher kind 7): it is already
     * recorded as shown and off the queue; the overlays still queued get their turn on it.
     */
    @UiThread
    fun onOverlayShown(wmcOverlay: ImageActionListener) {
        showPendingOverlays(wmcOverlay)
    }

    /**
     * True unless the id is in suppressedOverlayIds; the isEmpty test only short-circuits the
     * lookup.
     */
    @UiThread
    fun isOverlayAllowed(overlayId: String): Boolean =
        suppressedOverlayIds.isEmpty() || !suppressedOverlayIds.contains(overlayId)

    @UiThread
    @JvmStatic
    fun isOverlayVisible(wmcOverlay: ImageActionListener, overlayId: String): Boolean {
        checkOverlayContext(wmcOverlay)
        checkChildThread("isOverlayVisible")
        val allowed = isOverlayAllowed(overlayId)
        if (allowed)
            return false
        // getManagerForOverlay can throw here: for a fragment host it throws IllegalStateException
        // when the fragment is not alive or no manager in its hierarchy matches.
        val overlayTag = getOverlayTag(overlayId)
        val manager = getManagerForOverlay(wmcOverlay)
        UiLog.debug(
            "WMCOverlayHelper", "isOverlayVisible",
            "OverlayId: $overlayId | Manager: $manager | OverlayTag: $overlayTag"
        )
        // A fragment found under the tag counts as visible as soon as it is added, even before it
        // is shown.
        val overlay = manager.findFragmentByTag(overlayTag) ?: return false
        return overlay.isAdded || overlay.isVisible
    }

    @UiThread
    private fun showOverlayInternal(
        wmcOverlay: WeakReference<ImageActionListener>,
        overlay: BaseParcelableItem2
    ) {
        checkChildThread("showOverlayInternal")
        // If the host was collected while the message waited, nothing happens and the overlay
        // stays in pendingOverlays.
        val overlayHadler: ImageActionListener = wmcOverlay.get() ?: return
        if (!overlayHadler.isUiAvailable()) {
            UiLog.debug(
                "WMCOverlayHelper", "showOverlayInternal",
                "UI is not available. Removing overlay from queue. OverlayId: ${overlay.id}"
            )
            // A dead host drops the overlay from the queue instead of keeping it for later.
            removeOverlayFromQueue(overlay.id)
            return
        }
        val overlayTag = getOverlayTag(overlay.id)
        val manager = getManagerForOverlay(overlayHadler)
        UiLog.debug(
            "WMCOverlayHelper", "showOverlayInternal",
            "OverlayId: ${overlay.id} | Manager: $manager"
        )
        // If the manager has already saved its state, the overlay is discarded instead of
        // committed; show checks the state again when its posted commit runs.
        if (!manager.isStateSaved) {
            UiLog.debug(
                "WMCOverlayHelper", "showOverlayInternal",
                "Showing overlay. OverlayId: ${overlay.id} | OverlayTag: $overlayTag"
            )
            overlay.show(manager, overlayTag, mainHandler)
        } else {
            UiLog.debug(
                "WMCOverlayHelper", "showOverlayInternal",
                "Overlay manager is not available, discard event. OverlayId: ${overlay.id}"
            )
        }
        // Reached after both branches, so the overlay leaves both sets whether it was shown or
        // discarded, and it is not retried.
        removeOverlayFromQueue(overlay.id)
    }

    @UiThread
    fun dismissOverlayInternal(
        wmcOverlay: ImageActionListener,
        overlayId: String
    ) {
        if (!wmcOverlay.isUiAvailable()) {
            UiLog.debug(
                "WMCOverlayHelper", "dismissOverlayInternal",
                "UI is not available. Removing overlay from queue. OverlayId: $overlayId"
            )
            removeOverlayFromQueue(overlayId)
            return
        }
        val overlayTag = getOverlayTag(overlayId)
        // For a fragment host this goes through getFragmentOverlayManager and can throw
        // IllegalStateException.
        val overlay = getOverlayFromManager(wmcOverlay, overlayTag)
        UiLog.debug(
            "WMCOverlayHelper", "dismissOverlayInternal",
            "OverlayId: $overlayId | OverlayTag: $overlayTag"
        )
        // Dismiss runs only when a fragment exists under the tag and its state is not yet saved;
        // the cast below throws ClassCastException if that fragment is not a WmcOverlayFragment.
        if (overlay != null && !overlay.isStateSaved) {
            UiLog.debug(
                "WMCOverlayHelper", "dismissOverlayInternal",
                "Dismissing overlay. OverlayId: $overlayId | OverlayTag: $overlayTag"
            )
            (overlay as WmcOverlayFragment<*, *>).dismiss()
        } else {
            UiLog.debug(
                "WMCOverlayHelper", "dismissOverlayInternal",
                "Overlay manager is not available, discard event. OverlayId: $overlayId"
            )
        }
        // As with show, the id is cleared from both sets even when nothing was dismissed.
        removeOverlayFromQueue(overlayId)
    }

    @UiThread
    fun getManagerForOverlay(wmcOverlay: ImageActionListener): FragmentManager {
        // A fragment host gets a manager found by searching with the fragment's own tag, an
        // activity host uses its support manager, and any other host throws
        // IllegalArgumentException.
        return when (wmcOverlay) {
            is BaseFragment -> getFragmentOverlayManager(wmcOverlay, wmcOverlay.tag)
            is BaseActivity -> wmcOverlay.supportFragmentManager
            else -> throw IllegalArgumentException(
                "getManagerForOverlay. Unsupported interface context"
            )
        }
    }

    @UiThread
    fun getOverlayFromManager(
        wmcOverlay: ImageActionListener,
        overlayTag: String
    ): Fragment? {
        // For a fragment host the lookup runs in whichever manager getFragmentOverlayManager finds
        // to hold the host fragment.
        return when (wmcOverlay) {
            is BaseFragment -> getManagerForOverlay(wmcOverlay)
                .findFragmentByTag(overlayTag)

            is BaseActivity -> wmcOverlay.supportFragmentManager
                .findFragmentByTag(overlayTag)

            else -> throw IllegalArgumentException(
                "getOverlayFromManager. Unsupported interface context"
            )
        }
    }

    /**
     * Tries to obtain the [FragmentManager] that holds the overlay, looking through
     * the fragment, its activity and its parent fragment.
     */
    @UiThread
    fun getFragmentOverlayManager(
        fragment: BaseFragment,
        overlayTag: String?
    ): FragmentManager {
        UiLog.debug(
            "WMCOverlayHelper", "getFragmentOverlayManager.run", "OverlayTag=$overlayTag"
        )

        // When the fragment is not alive this throws before any manager is read.
        if (!fragment.isFragmentAlive) {
            throw IllegalStateException(
                "getFragmentOverlayManager. " +
                        "You cannot call this method after saveInstanceState"
            )
        }

        /* Try with the fragment generic fragment manager */
        val genericManager: FragmentManager? = fragment.fragmentManager
        // Each step asks hasOverlayFragment whether a manager holds a fragment with the tag, or
        // with the fragment's class when the tag is empty, and the first match wins. For example,
        // getManagerForOverlay passes the host's own tag, so a host added as "home" is found in
        // its own fragmentManager and that manager is returned at once.
        if (hasOverlayFragment(fragment, genericManager, overlayTag)) {
            UiLog.debug(
                "WMCOverlayHelper", "getFragmentOverlayManager.run",
                "Using general fragment manager!"
            )
            // The !! cannot fail here, because hasOverlayFragment returns false for a null
            // manager.
            return genericManager!!
        }

        /* Try with the fragment child fragment manager */
        val childFragmentManager: FragmentManager = fragment.childFragmentManager
        if (hasOverlayFragment(fragment, childFragmentManager, overlayTag)) {
            UiLog.debug(
                "WMCOverlayHelper", "getFragmentOverlayManager.run",
                "Using child fragment manager!"
            )
            return childFragmentManager
        }

        // activity!! throws NullPointerException when the fragment has no activity.
        val activity = fragment.activity!!

        // At this point we are on the second level of the fragment hierarchy
        /* Try with the activity support fragment manager */
        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
        if (hasOverlayFragment(fragment, supportFragmentManager, overlayTag)) {
            UiLog.debug(
                "WMCOverlayHelper", "getFragmentOverlayManager.run",
                "Using activity support fragment manager!"
            )
            return supportFragmentManager
        }

        // Without a parent fragment the deeper levels cannot be searched, so the lookup ends here
        // with an exception.
        val parentFragment = fragment.parentFragment
            ?: throw IllegalStateException(
                "getFragmentOverlayManager. " +
                        "Null parent fragment! No valid fragment manager was found!"
            )

        // At this point we are on the third level of the fragment hierarchy
        /* Try with the parent fragment generic fragment manager */
        val parentGenericManager: FragmentManager? =
            parentFragment.fragmentManager
        if (hasOverlayFragment(fragment, parentGenericManager, overlayTag)) {
            UiLog.debug(
                "WMCOverlayHelper", "getFragmentOverlayManager.run",
                "Using parent fragment manager!"
            )
            return parentGenericManager!!
        }

        /* Try with the parent fragment child fragment manager */
        val parentChildFragmentManager: FragmentManager =
            parentFragment.childFragmentManager
        if (hasOverlayFragment(fragment, parentChildFragmentManager, overlayTag)) {
            UiLog.debug(
                "WMCOverlayHelper", "getFragmentOverlayManager.run",
                "Using parent child fragment manager!"
            )
            return parentChildFragmentManager
        }

        // No manager matched at any of the five steps.
        throw IllegalStateException(
            "getFragmentOverlayManager. " +
                    "No valid fragment manager was found!"
        )
    }

    fun hasOverlayFragment(
        fragment: BaseFragment,
        manager: FragmentManager?,
        overlayTag: String?
    ): Boolean {
        if (manager == null)
            return false
        // A null or empty tag falls back to matching by class name, so any fragment of the same
        // class in the manager counts as found, not only this instance.
        if (TextUtils.isEmpty(overlayTag)) {
            val tag = fragment.javaClass.name
            for (current in manager.fragments) {
                if (current.javaClass.name == tag) {
                    return true
                }
            }
        } else {
            if (manager.findFragmentByTag(overlayTag) != null)
                return true
        }
        return false
    }

    /**
     * For example, id "promo" becomes "WMC_OVERLAY_promo"; show and dismiss build the same tag, so
     * a dismiss finds what show committed.
     */
    fun getOverlayTag(overlayId: String): String =
        "WMC_OVERLAY_$overlayId"

    /**
     * A host that is neither a Fragment nor an Activity is reported as unavailable.
     */
    fun ImageActionListener.isUiAvailable(): Boolean = when (this) {
        is Fragment -> CompatUtils.isFragmentAlive(this)
        is Activity -> CompatUtils.isActivityAlive(this)
        else -> false
    }

    /**
     * True only for these two exact action strings.
     */
    fun isDismissAction(actionId: String): Boolean =
        actionId == "sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL" ||
                actionId == "sg.caltevia.tpg4gvoice.WMCOverlay.DISMISS"

    fun removeOverlayFromQueue(overlayId: String) {
        suppressedOverlayIds.remove(overlayId)
        // Every pending overlay with this id is removed, so duplicates queued under one id leave
        // together.
        pendingOverlays.removeAll { it.id == overlayId }
    }

    /**
     * Throws when [method] is called outside of the main thread, before any fragment manager is
     * touched.
     */
    private fun checkChildThread(method: String) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException("$method. This method must not be called outside of the Main thread")
        }
    }

    /**
     * Checks that the overlay host, if any, is a [BaseFragment] or a [BaseActivity].
     */
    fun checkOverlayContext(wmcOverlay: ImageActionListener?) {
        // A null host is accepted because showOverlay queues the overlay and dismissOverlays posts
        // runnables that do nothing.
        if (wmcOverlay == null) return
        val isOverlayHandlerValid =
            wmcOverlay is BaseActivity ||
                    wmcOverlay is BaseFragment
        if (!isOverlayHandlerValid) {
            throw IllegalArgumentException(
                "wmcOverlayContextCheck. IWMCOverlay must be an instance of " +
                        "BaseFragment or BaseActivity"
            )
        }
    }
   

    /**
     * Shows the overlay in its own fragment (as RunnableDispatcher's makeOverlayFragment picks it:
     * the action flow, the enriched call banner, the participants list, the bottom sheet, the
     * sticker preview or the app guide), committed on the handler's thread under the tag.
     */
    @UiThread
    private fun BaseParcelableItem2.show(manager: FragmentManager, tag: String, handler: Handler) {
        // Each supported overlay class maps to one fragment class; any other type throws
        // IllegalArgumentException before anything is committed.
        val overlayFragment: WmcOverlayFragment<*, *> = when (this) {
            is WmcOverlayFlow -> ActionsFragment()
            is WMCOverlayEnrichCall -> EnrichedCallFragment()
            is OverlayParticipants -> ConfirmDialogFragment()
            is SheetOverlay -> OverlaySheetFragment()
            is StickerOverlayPreview -> StickerPreviewDialog()
            is OverlayAppGuide -> SubscriptionDialogFragment()
            else -> throw IllegalArgumentException("makeOverlayFragment. Overlay type not supported")
        }
        val bundle = Bundle(1)
        // The overlay is the fragment's only argument, so it stays in the arguments Bundle and is
        // restored with the fragment when the fragment is recreated.
        bundle.putParcelable("3a902ddc011636f613ee9d347b2d6f25wmc_overlay", this)
        overlayFragment.arguments = bundle
        // The fragment is built now but committed only when the posted runnable runs. If the
        // manager was saved or destroyed by then, the overlay is silently not shown, and
        // showOverlayInternal has already removed it from the queue.
        handler.post {
            // The state may have been saved meanwhile; a commit then would throw.
            if (!manager.isStateSaved && !manager.isDestroyed) {
                overlayFragment.showNow(manager, tag)
            }
        }
    }
}
