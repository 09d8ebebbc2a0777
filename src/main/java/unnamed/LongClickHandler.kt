/*
 * One long-click listener type serves many screens. Each secondary constructor pairs an owner and
 * payload with a fixed integer tag, and onLongClick picks its branch by that tag and casts both
 * objects to match. Each branch returns whether the long click is consumed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.components.actionbar.CustomActionsBar
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBar
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem
import unnamed.CompatUtils.vibrate

/**
 * The primary constructor is private, so tag, owner and payload can only be paired through the
 * typed constructors below; any other pairing would throw ClassCastException in the casts.
 */
class LongClickHandler private constructor(
  val tag: Int,
  val owner: Any,
  val payload: Any
) : View.OnLongClickListener {
  override fun onLongClick(v: View): Boolean {
    return when (tag) {
      0 -> {
        val owner: RecyclerView.ViewHolder = owner as RecyclerView.ViewHolder
        val payload = payload as (Int, Int) -> Boolean
        val adapterPosition: Int = owner.adapterPosition
        // A holder that is being removed or is not yet bound reports NO_POSITION, and the click is
        // then left unconsumed.
        if (adapterPosition != RecyclerView.NO_POSITION) {
          payload(adapterPosition, owner.itemViewType)
        } else {
          false
        }
      }
      1 -> {
        val owner: BaseKeypadFragment = owner as BaseKeypadFragment
        val payload = payload as String
        // The click is consumed whatever the fragment does with the key.
        owner.handleKeyButton(R.string.keypad_key_0_letters, payload)
        true
      }
      2 -> {
        val owner: GridAdapterOwner = owner as GridAdapterOwner
        val payload = payload as View
        // The position is read from the clicked child at click time rather than stored, so it
        // follows later list changes.
        val childAdapterPosition: Int =
          owner.recyclerView.getChildAdapterPosition(payload)
        val animation: Animation = owner.animations.get(childAdapterPosition)
        owner.animationListener.onAnimationLongClick(animation, childAdapterPosition)
        true
      }
      3 -> {
        val owner: ChatInputFragment = owner as ChatInputFragment
        val payload = payload as QuickShareAction
        owner.quickShareListener?.onQuickShareLongClick(v, payload)
        true
      }
      4 -> {
        val owner: CustomActionsBar = owner as CustomActionsBar
        val payload = payload as ActionBarItem
        val toast: Toast = Toast.makeText(owner.context, payload.subtitle, Toast.LENGTH_SHORT)
        // The toast is pinned to the view's top-left screen corner; for a view at screen (40, 120)
        // it shows with x offset 40 and y offset 120 from the top left.
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        toast.setGravity(Gravity.TOP or Gravity.LEFT, location[0], location[1])
        toast.show()
        true
      }
      5 -> {
        val owner: BottomBar = owner as BottomBar
        val payload = payload as BottomBarItem
        // The bottom bar task is posted to the main looper, so it runs after this callback has
        // returned rather than inside it.
        Handler(Looper.getMainLooper()).post(BottomBarLongClickTask(owner, payload))
        true
      }
      7 -> {
        val owner: MapPlaceAdapter = owner as MapPlaceAdapter
        val payload = payload as MapPlaceAdapter.EntryViewHolder
        val adapterPosition: Int = payload.getAdapterPosition()
        if (adapterPosition != RecyclerView.NO_POSITION) {
          val item: MapPlaceItem = owner.entries.get(adapterPosition)
          // Only PlaceListItem entries are reported as removed; for any other entry, or for
          // NO_POSITION, the click is still consumed.
          if (item is PlaceListItem) {
            owner.listener?.onItemRemoved(item, adapterPosition)
          }
        }
        true
      }
      8 -> {
        val owner: GridAdapter = owner as GridAdapter
        val payload = payload as Sticker
        // Vibration pattern {0, 50}: no delay, then 50 ms of vibration.
        vibrate(v.getContext(), longArrayOf(0L, 50L))
        owner.stickerListener.onMessageDelivered(payload)
        true
      }
      else -> {
        val owner: VoWifiListSettingsAdapter = owner as VoWifiListSettingsAdapter
        val payload = payload as SubscriptionRecord
        val actionModeListener: VoWifiListSettingsAdapter.SelectionState? =
          owner.selection
        if (actionModeListener != null) {
          val voWifiNetworksFragment: VoWifiNetworksFragment =
            actionModeListener as VoWifiNetworksFragment
          // The record's timestamp is used as its selection id, and it is added only while no
          // action mode is active. The click is never consumed here.
          if (!voWifiNetworksFragment.actionModeActive) {
            voWifiNetworksFragment.selectedIds.add(payload.timestampMillis)
            voWifiNetworksFragment.updateActionMode()
          }
        }
        false
      }
    }
  }

  constructor(viewHolder: RecyclerView.ViewHolder, event: (Int, Int) -> Boolean) : this(0, viewHolder, event)

  constructor(owner: GridAdapterOwner, view: View) : this(2, owner, view)

  constructor(fragment: BaseKeypadFragment, key: String) : this(1, fragment, key)

  constructor(adapter: MapPlaceAdapter, holder: MapPlaceAdapter.EntryViewHolder) : this(7, adapter, holder)

  constructor(adapter: VoWifiListSettingsAdapter, record: SubscriptionRecord) : this(9, adapter, record)

  constructor(fragment: ChatInputFragment, action: QuickShareAction) : this(3, fragment, action)

  constructor(actionsBar: CustomActionsBar, item: ActionBarItem) : this(4, actionsBar, item)

  constructor(bottomBar: BottomBar, item: BottomBarItem) : this(5, bottomBar, item)

  constructor(adapter: GridAdapter, sticker: Sticker) : this(8, adapter, sticker)
}
