/*
 * Store tab for the stickers catalogue, loading 15 items per page through a
 * StickerStoreController. It binds a section adapter and the toolbar, and listens for install
 * callbacks only while resumed. It also handles the download-folder menu item and package clicks.
 * A package click hides the content on the UI thread, then either restores the toolbar and content
 * when the controller is not connected, or refreshes the list.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import com.calmetra.storelib.StoreManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

open class StickerStoreTabFragment : BaseStoreFragment<ChatService>(), StoreStateListener {

    companion object {
        private const val CATALOGUE_ID = "stickers"

        /**
         * Tag used internally to identify the shop tab.
         */
        private const val STORE_BASE_CATALOGUE_TAB_TAG = "sg.caltevia.tpg4gvoiceSTORE_BASE_CATALOGUE_TAB_TAG"
    }

    override fun bindViews() {
        super.bindViews()

        adapter = StickerStoreSectionAdapter(this)
        recyclerView.adapter = adapter

        // The toolbar is set up here only when StoreUtils allows this fragment to handle its
        // parent; otherwise setToolbar runs from onReleaseToolbar.
        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar)
        }
    }

    /**
     * Registration here is paired with unregistration in onPause, so the controller holds this
     * listener only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        (controller as StickerStoreController).registerInstallCallback(this)
    }

    override fun onPause() {
        (controller as StickerStoreController).unregisterInstallCallback()
        super.onPause()
    }

    override fun getTabTag(): String {
        return STORE_BASE_CATALOGUE_TAB_TAG
    }

    override fun createController(): ChatService {
        return StickerStoreController()
    }

    override fun getCatalogId(): String? {
        return CATALOGUE_ID
    }

    override fun getPageSize(): Int {
        return 15
    }

    /**
     * A null toolbar is logged and left alone.
     */
    override fun setToolbar(toolbar: CustomToolbar?) {
        if (toolbar == null) {
            UiLog.warn(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }

        toolbar.apply {
            setTitle(R.string.action_bar_video_bubbles)
            inflateMenu(R.menu.store_items_menu)
            setOnMenuItemClickListener(this@StickerStoreTabFragment)
        }

        val activity = activity

        // Don't process back button if activity is TabNavActivity
        if (activity != null && (activity !is TabNavActivity)) {
            val listener = ClickHandler(this)
            // Set default back button icon
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(listener)
        }

        // The download-folder action is inflated with the menu but hidden here.
        toolbar.setMenuItemVisibility(R.id.action_download_folder, false)
    }

    override fun onItemRemoved(identifiable: Identifiable) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null && StoreUtils.canHandleParent(this)) {
        }
    }

    override fun onReleaseToolbar() {
        setToolbar(toolbar)
        updateContentVisibility(true)
        if (CompatUtils.isFragmentAlive(this)) {
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the view is gone return false without handling.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        if (item.itemId == R.id.action_download_folder) {
            val statsIntent = SharedHelperHolder.getHelper().getDownloadFolderIntent(context)
            startActivity(statsIntent)

            return true
        }

        return false
    }

    override fun onRefresh() {
        // The user's store state is cleared before the base refresh runs.
        StoreManager.getInstance().clearUserState()

        super.onRefresh()
    }

    override fun onPackageClicked(identifiable: Identifiable) {
        // Runs on the UI thread because it touches the views and the adapter.
        runOnUiThread(Runnable {
            if (controller != null) {
                updateContentVisibility(false)

                // When not connected, onReleaseToolbar re-runs setToolbar and shows the content
                // again, undoing the hide above.
                if (!((controller as StickerStoreController).isConnected())) {
                    onReleaseToolbar()
                    return@Runnable
                }

                adapter.notifyDataSetChanged()

                recyclerView.invalidate()
            }
        })
    }
}
