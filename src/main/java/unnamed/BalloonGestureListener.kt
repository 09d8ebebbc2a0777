/*
 * Routes gesture callbacks from a chat message balloon to the owning fragment and its message
 * adapter. Double tap, long press and single tap all do nothing while the owner is in edit mode.
 * When owner.isAtTop() holds, each gesture goes straight to the adapter's handleTouch. Otherwise a
 * long press finds the item under the finger and either selects it, discards the event, or opens a
 * background picker sheet. A single tap cancels the adapter handler's pending runnable and sends
 * it a message instead.
 */
package unnamed

import android.os.Message
import android.view.MotionEvent
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView

class BalloonGestureListener(val owner: BaseChatFragment) : ChatMessageBalloonView.EmptyGestureListener() {

    /**
     * Returning false leaves the double tap unconsumed in edit mode, or when not at top.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (owner.isEditMode() || !owner.isAtTop()) {
            return false
        }
        owner.messageAdapter.handleTouch(e)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        if (owner.isEditMode()) {
            return
        }
        // Input is refreshed before the at-top check, so the at-top path refreshes it too.
        owner.refreshInput()
        if (owner.isAtTop()) {
            owner.view?.performHapticFeedback(0)
            owner.messageAdapter.handleTouch(e)
            return
        }
        val adapter = owner.messageAdapter
        val now = System.currentTimeMillis()
        // Raw coordinates are screen-relative, so the lookup does not depend on the balloon's own
        // offset.
        val position = adapter.recyclerView.findItemPositionAt(e.rawX, e.rawY)
        val item = adapter.getItem(position)
        // 2 discards the event, 1 may open the background picker, 0 does neither
        val result = if (item != null && adapter.isSelectable(item)) {
            if (item.shouldPreventClick(now)) {
                UiLog.debug("ChatAdapter", "onBalloonLongPressed", "Discarding event")
                2
            } else if (!adapter.isTouchOutsideItem(item, e)) {
                if (ChatMenuBuilder.isNonFileTransfer(item.historyEntry)) {
                    owner.activateActionMode()
                    owner.toggleEntrySelection(item)
                    // The full refresh runs only when a non-standard item is present. The touched
                    // row is refreshed either way.
                    if (adapter.hasNonStandardItem()) {
                        adapter.safeNotifyDataSetChanged()
                    }
                    adapter.safeNotifyItemChanged(position)
                }
                0
            } else {
                1
            }
        } else {
            1
        }
        if (result == 2) {
            return
        }
        owner.view?.performHapticFeedback(0)
        if (result == 1) {
            // The picker opens only for a live fragment that is not at top, in a single or group
            // chat. Otherwise result 1 gives only the haptic feedback.
            if (CompatUtils.isFragmentAlive(owner) && !owner.isAtTop() && (owner.isSingleChat || owner.isGroupChat())) {
                val list = OverlaySheetUtils.getChatBackgroundTiles(owner.requireContext(), owner.chatUri)
                val sheet = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_BACKGROUND")
                val options = ListPayloadBuilder()
                options.setItems(list)
                options.source = owner.bindings
                sheet.setSheetType(options)
                WmcOverlayHelper.showOverlay(owner, sheet.build())
            }
        }
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        if (owner.isEditMode()) {
            return false
        }
        owner.refreshInput()
        // A tap that misses every message hides the chat recycler view.
        if (owner.chatRecyclerView != null && !owner.messageAdapter.hasTouchedMessage(event)) {
            owner.chatRecyclerView?.hide(true)
        }
        if (owner.isAtTop()) {
            owner.messageAdapter.handleTouch(event)
            return true
        }
        if (owner.messageAdapter.hasTouchedMessage(event)) {
            return false
        }
        val adapter = owner.messageAdapter
        val eventHandler = adapter.handler
        // Cancelling the pending runnable first means the message sent next is what the handler
        // acts on, not the earlier queued work.
        eventHandler.removeCallbacks(eventHandler.pendingRunnable)
        adapter.handler.sendMessage(Message().apply { what = 1 })
        owner.refreshInput()
        return false
    }
}
