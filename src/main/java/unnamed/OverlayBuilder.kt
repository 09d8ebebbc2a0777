/*
 * Collects a title, a message and a list of actions, then builds a WmcOverlayFlow. The flow also
 * gets the overlay id given at construction and the visible, enabled and position values from
 * BuilderBase. Setters return this so calls can be chained.
 */
package unnamed

import androidx.annotation.StringRes

import java.util.ArrayList

class OverlayBuilder internal constructor(private val overlayId: String) : BuilderBase<OverlayBuilder>() {

    private var title: CharSequence = ""
    private var message: CharSequence = ""
    private val items: MutableList<WMCOverlayFlowAction> = ArrayList()

    fun setTitle(@StringRes titleResourceId: Int): OverlayBuilder {
        title = titleResourceId.toString()
        return this
    }

    fun setMessage(value: CharSequence): OverlayBuilder {
        this.message = value
        return this
    }

    fun addItem(value: PushActionBuilder): OverlayBuilder {
        // Values are read from the PushActionBuilder at call time, so later reassignments on that
        // builder do not change the added action.
        items.add(WMCOverlayFlowAction(
            id = value.id,
            title = value.title,
            icon = value.badgeCount,
            isEnable = value.enabled,
            data = value.extras))
        return this
    }

    fun createOverlay(): WmcOverlayFlow {
        // Each call creates a new flow from the builder's current state, and build delegates here.
        return WmcOverlayFlow(overlayId, visible, enabled, position, title, message, items)
    }

    override fun build(): BaseParcelableItem2 {
        return createOverlay()
    }
}
