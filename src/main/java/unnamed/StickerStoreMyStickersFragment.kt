/*
 * Shows the user's own sticker packages in a list that can be reordered by dragging and edited in
 * an action mode. Data comes through the StickerStoreController made in createController.
 * loadItems and getSelectedItems ask the controller for its own items, and it calls back into
 * onStatusChanged, onDownloadComplete and onPackageClicked while the fragment is registered. Row
 * moves, dialog deletions and finished downloads change adapter.items directly and then notify the
 * adapter. Callbacks post their UI work with runOnUiThread and act on the instance that
 * findMyStickersFragment returns.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

class StickerStoreMyStickersFragment : ActionModeListFragment<ChatService>(),
    BusyStateCallback, StoreStateListener, DownloadCallback {

    /**
     * This bar is shown only while the action mode is active: restoreActionMode shows it and
     * onDestroyActionMode hides it.
     */
    private lateinit var editBar: View
    /**
     * Set up in bindViews. Long-press drag is off, so a row moves only when code calls startDrag
     * on this helper.
     */
    lateinit var touchHelper: ItemTouchHelper

    override fun bindViews() {
        super.bindViews()
        // view!! throws if the fragment has no view at this point.
        editBar = view!!.findViewById(R.id.sticker_store_edit_bar)
        adapter = MyStickersListAdapter(this)
        recyclerView.adapter = adapter

        // Only vertical drags are allowed. The swipe flags are zero, so onSwiped never has work to
        // do.
        val touchCallback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled() = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(ItemTouchHelper.DOWN or ItemTouchHelper.UP, 0)
            }

            // Tells the controller first, then shifts the list one swap at a time so rows in
            // between keep their order. A move from 1 to 3 swaps rows 1 and 2, then 2 and 3. The
            // old row 2 ends at 1, row 3 at 2 and the moved row at 3. A move from 3 to 1 swaps
            // rows 3 and 2, then 2 and 1.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // The item is read before any swap, so it is the row being dragged.
                val item = (adapter as MyStickersListAdapter).items[from]
                (controller as StickerStoreController).reorderMyStickerPackage(item.id, from, to)
                if (from < to) {
                    for (i in from until to) {
                        Collections.swap((adapter as MyStickersListAdapter).items, i, i + 1)
                    }
                } else {
                    for (i in from downTo to + 1) {
                        Collections.swap((adapter as MyStickersListAdapter).items, i, i - 1)
                    }
                }
                (adapter as MyStickersListAdapter).safeNotifyItemMoved(from, to)
                // Returning true tells ItemTouchHelper that the move took place.
                return true
            }
        }
        touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(recyclerView)

        // Toolbar setup here depends on StoreUtils.canHandleParent; onReleaseToolbar also calls
        // setToolbar.
        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar)
        }
    }

    /**
     * Handles only the destructive answer to the delete-pack dialog; every other action goes to
     * the base class.
     */
    override fun dispatchDialogAction(action: String, buttonEventType: String, extras: BundleParcel): Boolean {
        return when {
            action == "sg.caltevia.tpg4gvoice.STORE_DELETING_PACK"
                    && "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" == buttonEventType -> {
                // Both extras must be present with these types, or the casts throw.
                val id = extras.getSerializable("sg.caltevia.tpg4gvoice.STORE_ITEM_PACKAGE_ID") as String
                val pos = extras.getSerializable("sg.caltevia.tpg4gvoice.POSITION") as Int
                // pos must still point at the row it named when the dialog opened. The list is
                // changed and notified before the controller is told.
                adapter.items.removeAt(pos)
                adapter.safeNotifyItemRemoved(pos)
                (controller as StickerStoreController).removeConversation(id)
                // With nothing but placeholders left there is nothing to edit, so the action mode
                // ends.
                if (adapter.hasOnlyPlaceholders()) {
                    toolbar.finishActionMode()
                }
                updateEmptyViews(true)
                true
            }
            else -> {
                super.dispatchDialogAction(action, buttonEventType, extras)
            }
        }
    }

    override fun getEmptyMessage(): String {
        return getString(R.string.sticker_store_no_stickers_message)
    }

    /**
     * Enters edit mode by showing the edit bar and turning off pull-to-refresh;
     * onDestroyActionMode undoes both.
     */
    override fun restoreActionMode() {
        toolbar.startActionMode(requireActivity(), this, R.menu.sticker_store_my_stickers_action_mode)
        toolbar.setActionModeTitle(getString(R.string.sticker_store_my_stickers_action_mode_title))
        adapter.safeNotifyDataSetChanged()
        editBar.visibility = View.VISIBLE
        refreshLayout.isEnabled = false
    }

    override fun getSelectedItems(): List<Identifiable>? {
        // Asks the controller for its own items with false; loadItems makes the same call with
        // true.
        return (controller as StickerStoreController).getOwnItems(false)
    }

    override fun setToolbar(toolbar: CustomToolbar?) {
        // With no toolbar there is nothing to set up, so the call logs a warning and returns.
        if (toolbar == null) {
            UiLog.warn(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }
        toolbar.setTitle(R.string.sticker_store_title)
        toolbar.inflateMenu(R.menu.sticker_store_my_stickers)
        // Edit is enabled only when real rows exist and no refresh is running.
        toolbar.setMenuItemEnabled(R.id.edit, !adapter.hasOnlyPlaceholders()
            && !refreshLayout.isRefreshing)
        toolbar.setOnMenuItemClickListener(this)
        // Outside TabNavActivity the toolbar gets a back action and a navigation listener. With no
        // activity, this step is skipped.
        if (activity != null && activity !is TabNavActivity) {
            val clickListener = ClickHandler5(this)
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(clickListener)
        }
    }

    /**
     * Reapplies the toolbar and content visibility. It records the screen-opened event only if the
     * fragment is still alive.
     */
    override fun onReleaseToolbar() {
        setToolbar(toolbar)
        updateContentVisibility(true)
        if (CompatUtils.isFragmentAlive(this)) {
            StickerAnalyticsProvider.INSTANCE.trackEvent(Event("EVENT_STICKER_STORE_MY_STICKER_SCREEN_OPENED"))
        }
    }

    /**
     * Besides the base work, keeps the edit action in step with whether any real rows exist. It
     * looks up the toolbar through StoreUtils rather than using the field, and it stops with a
     * warning if none is found.
     */
    override fun updateEmptyViews(isFinished: Boolean) {
        super.updateEmptyViews(isFinished)
        val toolbar = StoreUtils.findToolbar(this)
        if (toolbar == null) {
            UiLog.warn(logTag, "setViewsVisibility", "Invalid toolbar, cannot change the edit action state")
            return
        }
        toolbar.setMenuItemEnabled(R.id.edit, !adapter.hasOnlyPlaceholders())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The event is sent only on a first creation, not when saved state is restored.
        if (savedInstanceState == null && StoreUtils.canHandleParent(this)) {
            StickerAnalyticsProvider.INSTANCE.trackEvent(Event("EVENT_STICKER_STORE_MY_STICKER_SCREEN_OPENED"))
        }
    }

    /**
     * Claims clicks on delete and leaves every other item unhandled.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.delete -> true
            else -> false
        }
    }

    /**
     * Undoes restoreActionMode: redraws the rows, turns pull-to-refresh back on, rechecks the edit
     * action and hides the edit bar.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        adapter.safeNotifyDataSetChanged()
        refreshLayout.isEnabled = true
        updateEmptyViews(true)
        editBar.visibility = View.GONE
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the view is gone are dropped and reported as unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        return when (item.itemId) {
            R.id.edit -> {
                restoreActionMode()
                true
            }
            else -> false
        }
    }

    override fun onItemSelected(item: Identifiable) {
        val record = (item as ItemRecord)
        // Only a record with status type 3 and a count of one makes the list reload from the
        // controller's own items.
        if (record.statusType == 3 && record.count == 1) {
            updateItems(adapter, getSelectedItems())
        }
    }

    override fun onItemRemoved(item: Identifiable) {
    }

    /**
     * Unregisters all three callbacks that onResume registers, before the base pause, so the
     * controller reaches this fragment only between resume and pause.
     */
    override fun onPause() {
        (controller as StickerStoreController).unregisterBusyCallback()
        (controller as StickerStoreController).unregisterInstallCallback()
        (controller as StickerStoreController).unregisterPackageCallback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (controller as StickerStoreController).registerBusyCallback(this)
        (controller as StickerStoreController).registerInstallCallback(this)
        (controller as StickerStoreController).registerPackageCallback(this)
    }

    override fun getPageSize(): Int {
        return -1
    }

    @UiThread
    override fun loadItems() {
        // Edit stays off while the items load.
        toolbar.setMenuItemEnabled(R.id.edit, false)
        (controller as StickerStoreController).getOwnItems(true)
    }

    override fun onPackageClicked(identifiable: Identifiable) {
        // The redraw is posted to the UI thread.
        runOnUiThread { adapter.safeNotifyDataSetChanged() }
    }

    /**
     * Items are read on the calling thread: the selected packages while busy, or an empty list
     * once done, which makes updateProgressBar redraw every row. While busy, the empty views are
     * told loading is unfinished and swipe refresh is off; a false status turns both back on.
     */
    override fun onStatusChanged(isBusy: Boolean) {
        val fragment = this@StickerStoreMyStickersFragment
        val items = if (isBusy) fragment.getSelectedItems() else ArrayList<Identifiable>()
        runOnUiThread {
            val currentFragment = findMyStickersFragment(this@StickerStoreMyStickersFragment)
            if (currentFragment != null && CompatUtils.isFragmentAlive(currentFragment)) {
                updateProgressBar(currentFragment.adapter, items)
                currentFragment.updateEmptyViews(!isBusy)
                currentFragment.setEnableSwipeRefreshLayout(!isBusy)
            }
        }
    }

    override fun createController(): ChatService {
        return StickerStoreController()
    }

    override fun getTabTag(): String {
        return "sg.caltevia.tpg4gvoiceSTORE_MY_STICKERS_TAB_TAG"
    }

    override fun onDownloadComplete(packageId: String, filename: String, storePackage: StorePackage) {
        // Downloads for packages the controller does not hold are ignored.
        if (!(controller as StickerStoreController).hasConversation(packageId)) {
            return
        }

        // The new item is built before switching threads. It is added to the instance that
        // findMyStickersFragment returns, which may not be this one.
        val newItem: Identifiable = StickerItemFactory.createPackageItem(storePackage, controller as StickerStoreController)
        runOnUiThread {
            val currentFragment = findMyStickersFragment(this@StickerStoreMyStickersFragment)
            if (currentFragment != null && CompatUtils.isFragmentAlive(currentFragment)) {
                currentFragment.adapter.items.add(newItem)
                currentFragment.updateEmptyViews(true)
                // itemCount - 1 is the index of the row just appended: with 4 rows before the add,
                // position 4 is notified.
                currentFragment.adapter.safeNotifyItemInserted(currentFragment.adapter.itemCount - 1)
            }
        }
    }

    /**
     * Redraws the progress of the rows of [items] (the selected packages, while the store works on
     * them), or of every row once the store is done (no items).
     */
    fun updateProgressBar(adapter: BaseItemAdapter<*>, items: List<Identifiable>?) {
        if (items.isNullOrEmpty()) {
            adapter.safeNotifyDataSetChanged()
            return
        }
        // Items not found in the adapter, where indexOf gives -1, are skipped.
        for (item in items) {
            val position = adapter.items.indexOf(item)
            if (position >= 0) {
                adapter.safeNotifyItemChanged(position)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * The My Stickers tab that shows now: the one added under the tab's tag (a recreated screen
         * has a new one), else the given fragment itself.
         */
        @JvmStatic
        fun findMyStickersFragment(fragment: StickerStoreMyStickersFragment): StickerStoreMyStickersFragment? {
            val shown = fragment.activity?.supportFragmentManager?.findFragmentByTag(fragment.getTabTag())
            return shown as? StickerStoreMyStickersFragment ?: fragment
        }
    }

}
