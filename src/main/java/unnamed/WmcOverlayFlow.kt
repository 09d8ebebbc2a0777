/*
 * Parcelable description of an overlay flow: an id, two cancel flags, a background value, a title,
 * a message and a mutable list of actions. The base class properties are answered from these
 * fields: priority from background, isEnabled from isCancelable, isVisible from
 * isCancelableOnTouchOutside, and id from flowId. writeToParcel and CREATOR share one field order,
 * with booleans stored as 1 or 0, the texts written through TextUtils and the actions stored with
 * a count prefix. newOverlay is the static entry point that returns an OverlayBuilder for a given
 * id.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.parcelableCreator

@ClassOnlyMarker
class WmcOverlayFlow(
        val flowId: String,
        val isCancelableOnTouchOutside: Boolean,
        val isCancelable: Boolean,
        val background: Int,
        val title: CharSequence,
        val message: CharSequence,
        val actions: MutableList<WMCOverlayFlowAction>
) : BaseParcelableItem2(flowId, isCancelableOnTouchOutside, isCancelable, background) {

    override val priority: Int
        get() = background

    override val isEnabled: Boolean
        get() = isCancelable

    override val isVisible: Boolean
        get() = isCancelableOnTouchOutside

    override val id: String
        get() = flowId

    /**
     * Copies the builder's id, title, badgeCount, enabled and extras into a new action at the time
     * of the call, so later changes to the builder do not reach this list.
     */
    fun addAction(value: PushActionBuilder) {
        actions.add(WMCOverlayFlowAction(value.id, value.title, value.badgeCount, value.enabled, value.extras))
    }

    /**
     * Every constructor field is compared. actions uses list equality, so the same actions in a
     * different order make the flows unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WmcOverlayFlow) return false

        if (flowId != other.flowId) return false
        if (isCancelableOnTouchOutside != other.isCancelableOnTouchOutside) return false
        if (isCancelable != other.isCancelable) return false
        if (background != other.background) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (actions != other.actions) return false

        return true
    }

    /**
     * Combines the same seven fields that equals compares, so equal flows hash alike.
     */
    override fun hashCode(): Int {
        var result = flowId.hashCode()
        result = 31 * result + (if (isCancelableOnTouchOutside) 1 else 0)
        result = 31 * result + (if (isCancelable) 1 else 0)
        result = 31 * result + background
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + actions.hashCode()
        return result
    }

    override fun toString(): String {
        return "WMCOverlayFlow(id=$flowId, isCancelableOnTouchOutside=$isCancelableOnTouchOutside, isCancelable=$isCancelable, background=$background, title=$title, message=$message, actions=$actions)"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WmcOverlayFlow> = object : Parcelable.Creator<WmcOverlayFlow> {
            override fun createFromParcel(source: Parcel): WmcOverlayFlow {
                val flowId = source.readString()!!

                // Any non-zero int reads as true, which matches the 1 or 0 that writeToParcel
                // stores.
                val isCancelableOnTouchOutside = source.readInt() != 0
                val isCancelable = source.readInt() != 0
                val background = source.readInt()
                // TextUtils.CHAR_SEQUENCE_CREATOR reads back what TextUtils.writeToParcel wrote,
                // so the title and message must stay in this order.
                val title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
                val message = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
                // The action count is the prefix that writeToParcel wrote just before the actions.
                val length = source.readInt()
                val actions = ArrayList<WMCOverlayFlowAction>(length)

                // This runs exactly length times. For example, a count of 3 reads three actions
                // one after another from the parcel.
                repeat((0 until length).count()) {
                    // Each action is rebuilt by the parcelize creator of WMCOverlayFlowAction.
                    // This relies on each action having been written by its own writeToParcel with
                    // no type header.
                    actions.add(parcelableCreator<WMCOverlayFlowAction>().createFromParcel(source))
                }

                return WmcOverlayFlow(
                        flowId,
                        isCancelableOnTouchOutside,
                        isCancelable,
                        background,
                        title,
                        message,
                        actions
                )
            }

            override fun newArray(size: Int): Array<WmcOverlayFlow?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun newOverlay(overlayId: String): OverlayBuilder {
            return OverlayBuilder(overlayId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(flowId)
        dest.writeInt(if (isCancelableOnTouchOutside) 1 else 0)
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(background)
        TextUtils.writeToParcel(title, dest, flags)
        TextUtils.writeToParcel(message, dest, flags)
        // The count goes first so that createFromParcel knows how many actions to read.
        dest.writeInt(actions.size)
        actions.forEach { it.writeToParcel(dest, flags) }
    }

}
