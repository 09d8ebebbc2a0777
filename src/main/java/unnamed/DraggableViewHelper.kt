/*
 * Keeps a draggable view inside its parent's visible area and remembers its place as fractions of
 * that area in a ViewModel scoped to the fragment, so the position survives recreation and parent
 * resizes. Touches are forwarded to a DragTouchHandler built with this helper as its callback.
 * moveTo clamps to the parent's visible rect. updatePosition then clamps again to dragBounds, or
 * to the screen when dragBounds is empty, and writes view.x and view.y. restorePosition runs both
 * in that order.
 */
package unnamed

import android.graphics.Insets
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.math.max
import kotlin.math.min

class DraggableViewHelper(
    private val view: View,
    private val initialX: Int,
    private val initialY: Int,
    fragment: Fragment,
    private var callback: DragCallback?
) : View.OnTouchListener, ViewSelectionCallback, View.OnLayoutChangeListener {

    private val visibleRect = Rect()
    private val screenRect = Rect()
    /**
     * Optional extra limit; while it is empty, updatePosition falls back to screenRect.
     */
    val dragBounds: Rect = Rect()
    private var currentX = 0
    private var currentY = 0
    private val dragHelper = DragTouchHandler(SwipeTracker(), this)
    private val viewModel = ViewModelProvider(fragment).get(DraggableViewModel::class.java)

    companion object {
        @JvmStatic
        fun release(draggableViewHelper: DraggableViewHelper) {
            draggableViewHelper.removeListeners()
        }
    }

    /**
     * The view must already have a parent View or the cast throws. If the parent has no size yet,
     * restoring waits for onLayoutChange.
     */
    init {
        val p = CoreUtils.getDeviceDisplaySize(fragment.activity)
        screenRect.set(0, 0, p.x, p.y)

        val parentView = view.parent as View
        parentView.addOnLayoutChangeListener(this)
        if (parentView.height != 0 && parentView.width != 0) {
            parentView.getLocalVisibleRect(visibleRect)
            restorePosition()
        }
    }

    override fun getX(): Int {
        return currentX
    }

    override fun updatePosition() {
        val boundsRect = if (!dragBounds.isEmpty) dragBounds else screenRect

        currentX = max(currentX, boundsRect.left)
        // min runs after max, so a view wider than the bounds ends with its right edge on the
        // bound: left 0, right 100 and width 150 give x -50.
        currentX = min(currentX, boundsRect.right - view.width)
        view.x = currentX.toFloat()

        currentY = max(currentY, boundsRect.top)
        currentY = min(currentY, boundsRect.bottom - view.height)
        view.y = currentY.toFloat()
    }

    /**
     * Clearing callback also makes saveFraction skip its casts.
     */
    private fun removeListeners() {
        val parentView = view.parent as View
        parentView.removeOnLayoutChangeListener(this)
        view.setOnTouchListener(null)
        callback = null
    }

    override fun saveFraction() {
        // Example: visible left 0, right 1000 and currentX 250 give fracX 0.25; after a resize to
        // right 2000, restorePosition yields x 500.
        val fracX = (currentX - visibleRect.left).toFloat() / (visibleRect.right - visibleRect.left)
        val fracY = (currentY - visibleRect.top).toFloat() / (visibleRect.bottom - visibleRect.top)
        viewModel.positioned = true
        viewModel.fractionX = fracX
        viewModel.fractionY = fracY
        val cb = callback
        if (cb != null) {
            // These casts throw ClassCastException unless the callback is an InsetsDragCallback
            // for a VideoCallFragment with Insets.
            val insetsCallback = cb as InsetsDragCallback
            val fragment = insetsCallback.fragment as VideoCallFragment
            val systemGestureInsets = insetsCallback.insets as Insets
            fragment.updateSystemGestureExclusion(systemGestureInsets)
        }
    }

    fun restorePosition() {
        // Until a fraction has been saved, the constructor's initial coordinates are used.
        if (!viewModel.positioned) {
            currentX = initialX
            currentY = initialY
        } else {
            currentX = visibleRect.left + (viewModel.fractionX * (visibleRect.right - visibleRect.left)).toInt()
            currentY = visibleRect.top + (viewModel.fractionY * (visibleRect.bottom - visibleRect.top)).toInt()
        }

        moveTo(currentX, currentY)
        updatePosition()
    }

    override fun moveTo(x: Int, y: Int) {
       	currentX = max(x, visibleRect.left)
        currentX = min(currentX, visibleRect.right - view.width)
        currentY = max(y, visibleRect.top)
        currentY = min(currentY, visibleRect.bottom - view.height)
    }

    override fun getY(): Int {
        return currentY
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Screen size and visible rect are refreshed before restoring, so the saved fractions map
        // onto the new layout.
        val p = CoreUtils.getDeviceDisplaySize(v?.context)
        screenRect.set(0, 0, p.x, p.y)
        val parentView = view.parent as View
        parentView.getLocalVisibleRect(visibleRect);
        restorePosition();
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return dragHelper.onTouch(v, event)
    }

    /**
     * Drags are always allowed and the helper is always enabled; the drag lifecycle hooks do
     * nothing.
     */
    override fun isDragAllowed(x: Int, y: Int): Boolean {
        return true
    }

    override fun onDragStart() {
    }

    override fun onDragEnd() {
    }

    override fun onDragCancel() {
    }

    override fun isEnabled(): Boolean {
        return true
    }

    interface DragCallback

    class DraggableViewModel : ViewModel() {
        var positioned = false
        var fractionX = 0F
        var fractionY = 0F
    }
}
