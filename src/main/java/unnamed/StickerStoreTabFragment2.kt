/*
 * Tab fragment for the sticker store list, backed by a StickerStoreController it creates itself.
 * bindViews attaches an IndexedListAdapter and sets up the toolbar only when
 * StoreUtils.canHandleParent allows it, with a title, a menu and this fragment as the menu click
 * listener. Outside a TabNavActivity the toolbar also gets a back action that calls
 * CompatUtils.onBackPressed. The controller's install callback follows the fragment's resumed
 * state.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

open class StickerStoreTabFragment2 : BaseToolbarFragment<ChatService>(), StoreStateListener {

    override fun getTabTag(): String = "sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_TAB_TAG"

    override fun getPageSize(): Int {
        return -1
    }

    override fun createController(): ChatService {
        return StickerStoreController()
    }

    override fun bindViews() {
        super.bindViews()
        // recyclerView is expected to be set by super.bindViews, since it is dereferenced with !!
        // right after the adapter is created.
        adapter = IndexedListAdapter(this, false, true)
        recyclerView!!.adapter = adapter
        if (StoreUtils.canHandleParent(this)) {
            this.setToolbar(toolbar)
        }
    }

    override fun setToolbar(toolbar: CustomToolbar?) {
        // A null toolbar is logged and the toolbar setup is skipped.
        if (toolbar == null) {
            UiLog.error(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }
        with(toolbar) {
            this.setTitle(R.string.menu_sticker_store)
            this.inflateMenu(R.menu.menu_sticker_store)
            this.setOnMenuItemClickListener(this@StickerStoreTabFragment2)
            with(activity) {
                // With no activity, or when hosted by a TabNavActivity, the navigation icon and
                // its click handling are left unchanged.
                if (this != null && this !is TabNavActivity) {
                    toolbar.setBackActionIcon(0)
                    toolbar.setNavigationOnClickListener {
                        CompatUtils.onBackPressed(this@StickerStoreTabFragment2.activity)
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null && StoreUtils.canHandleParent(this)) {
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the fragment is no longer alive are ignored and reported as
        // unhandled; only the download item is consumed, opening the downloaded stickers screen.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (item.itemId) {
            R.id.menu_download_store_item -> startActivity(SharedHelperHolder.getHelper().createDownloadedStickersIntent(context))
            else -> return false
        }
        return true
    }

    override fun onReleaseToolbar() {
        // When the toolbar is handed back, it is configured again and the content is made visible.
        setToolbar(toolbar)
        updateContentVisibility(true)
        if (CompatUtils.isFragmentAlive(this)) {
        }
    }

    override fun onPackageClicked(category: Identifiable) {
        runOnUiThread { }
    }

    override fun onItemRemoved(category: Identifiable) {
    }

    /**
     * The install callback is active only while the fragment is resumed. The cast holds because
     * createController always returns a StickerStoreController.
     */
    override fun onPause() {
        (controller as StickerStoreController).unregisterInstallCallback()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (controller as StickerStoreController).registerInstallCallback(this)
    }
}
