/*
 * Performs a deferred dismissal of a dialog (type 0) or an overlay (any other type), identified by
 * dialogId. The UI callback is held only weakly, so a collected or unavailable UI just drops the
 * id from its queue.
 */
package unnamed

import java.lang.ref.WeakReference

class DismissRunnable(
    private val dialogId: String,
    private val reference: WeakReference<*>,
    val type: Int
) : Runnable {
    /**
     * Every path either dismisses through the internal helper or removes the id from the queue, so
     * a queued entry is resolved either way.
     */
    override fun run() {
        when (type) {
            0 -> {
                if (unnamed.isDialogDismissed(dialogId)) {
                    UiLog.info("WMCDialogHelper", "dismissDialog", "Dialog already dismissed: $dialogId")
                    unnamed.removeDialog(dialogId)
                } else {
                    // For dialogs the referent is read as a MessageCallback3; a cleared reference
                    // yields null and takes the removal path.
                    val dismissDialogCallback = (reference.get() as MessageCallback3?)
                    if (dismissDialogCallback?.let { unnamed.isUiAvailable(it) } == true) {
                        unnamed.dismissDialogInternal(dismissDialogCallback, dialogId)
                    } else {
                        UiLog.info("WMCDialogHelper", "dismissDialog", "UI is not available. Removing dialog from queue. DialogId: $dialogId")
                        unnamed.removeDialog(dialogId)
                    }
                }
            }
            else -> {
                // An overlay id absent from suppressedOverlayIds is treated as already dismissed.
                if (WmcOverlayHelper.suppressedOverlayIds.isEmpty() || !WmcOverlayHelper.suppressedOverlayIds.contains(dialogId)) {
                    UiLog.debug("WMCOverlayHelper", "dismissOverlay.Runnable", "Overlay already dismissed: $dialogId")
                    WmcOverlayHelper.removeOverlayFromQueue(dialogId)
                } else {
                    val dismissDialogCallback = (reference.get() as ImageActionListener?)
                    if (dismissDialogCallback?.let { with(WmcOverlayHelper) { it.isUiAvailable() } } == true) {
                        WmcOverlayHelper.dismissOverlayInternal(dismissDialogCallback, dialogId)
                    } else {
                        UiLog.debug("WMCOverlayHelper", "dismissOverlay.Runnable", "UI is not available. Removing overlay from queue. OverlayId: $dialogId")
                        WmcOverlayHelper.removeOverlayFromQueue(dialogId)
                    }
                }
            }
        }
    }
}
