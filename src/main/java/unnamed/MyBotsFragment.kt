/*
 * Store tab fragment that lists the user's own chatbots in pages of 20, with an action mode whose
 * only handled action is Cancel. onResume sets this fragment as the controller's
 * subscribedListListener under subscribedListLock, hooks the controller into the chatbots
 * repository, adds the endless scroll listener, and joins the manager's registeredStateListeners
 * and eventListeners; onPause undoes each of these steps. Callbacks marked as worker-thread wrap
 * their data in TaskRunnable2 or ActionRunnable15 and post it to the UI thread.
 * updateItemsAndRefresh applies the new items, then resets the refresh spinner, the empty views
 * and the select action.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentActivity
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

class MyBotsFragment : ActionModeListFragment<ChatService>(), ChatbotListListener, FlagListener, ContextActionListener {
    @JvmField
    var scrollListener: EndlessScrollListener? = null

    @WorkerThread
    override fun onFlagChanged(flagId: String, isException: Boolean) {
        // Non-exception flag changes are ignored.
        if (!isException) return
        runOnUiThread(TaskRunnable2(this, flagId))
    }

    override fun onItemAdded(item: Identifiable) {
        runOnUiThread(TaskRunnable2(this, item))
    }

    override fun onItemSelected(item: Identifiable) {
    }

    override fun createController(): ChatService {
        return ChatbotsStoreController()
    }

    override fun onActionItemClicked(mode: ActionMode, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_cancel -> {
                // Cancel is reported as handled without further work here; every other item falls
                // through to false.
                return true
            }
        }
        return false
    }

    override fun getSelectedItems(): List<Identifiable>? {
        val storeController = controller as ChatbotsStoreController
        val defaultLimit = StoreListConfig.DEFAULT_LIMIT
        // Returns whatever getOwnItems gives for a limit of 20 with its flag false; 20 is the same
        // limit getPageSize reports.
        return storeController.getOwnItems(20, false)
    }

    override fun getTabTag(): String {
        return "sg.caltevia.tpg4gvoiceCHATBOT_STORE_MY_BOTS_TAB_TAG"
    }

    override fun getPageSize(): Int {
        val defaultLimit = StoreListConfig.DEFAULT_LIMIT
        return 20
    }

    override fun bindViews() {
        super.bindViews()
        val adapter: BaseItemAdapter<*> = ChatbotListAdapter(this)
        this.adapter = adapter
        recyclerView.adapter = adapter
        scrollListener = object : EndlessScrollListener(StoreListConfig.AUTO_LOAD_OFFSET, 4) {

            override fun onLoadNext() {
                val adapter: BaseItemAdapter<*> = this@MyBotsFragment.adapter
                // A new page is requested only when the adapter reports more items and no load is
                // running; setLoadingMore(true) blocks repeated requests while it stays set.
                if (adapter.hasMore && !adapter.isLoadingMore()) {
                    adapter.setLoadingMore(true)
                    // The offset is the count of media items already shown, so with 20 loaded the
                    // next download asks for 20 items starting at 20.
                    val offset = adapter.countMediaItems()
                    val defaultLimit = StoreListConfig.DEFAULT_LIMIT
                    UiLog.debug("ChatbotsStoreController", "fetchOwnItems", "getOwnItems. offset = $offset; limit = 20")
                    (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.downloadMyChatbots(20, offset, false)
                }
            }

            // Only forward loading is handled; onLoadPrevious does nothing.
            override fun onLoadPrevious() {}
        }
        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar)
        }
    }

    override fun updateEmptyViews(newItems: Boolean) {
        super.updateEmptyViews(newItems)
        // Re-evaluates the select action whenever the empty state changes.
        updateToolbarState(toolbar)
    }

    override fun setToolbar(toolbar: CustomToolbar?) {
        if (toolbar == null) {
            UiLog.error(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }
        toolbar.inflateMenu(R.menu.chatbots_owned_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setTitle(R.string.store_tab_title)
        val activity: FragmentActivity? = activity
        if (activity != null && activity !is TabNavActivity) {
            // The back icon is added only outside TabNavActivity.
            val listener = ClickHandler5(this)
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(listener)
        }
        toolbar.setMenuItemVisibility(R.id.store_menu_search, false)
        toolbar.setMenuItemVisibility(R.id.store_menu_info, false)
        // Runs after the menu is inflated, so the select item exists when it is enabled or
        // disabled.
        updateToolbarState(toolbar)
    }

    @UiThread
    fun updateToolbarState(toolbar: CustomToolbar) {
        // Select is enabled once any item is neither callType 2 nor a placeholder, and even then
        // only if the adapter holds more than placeholders and no refresh is running. For example,
        // items [callType 2, placeholder] leave select disabled and also finish any running action
        // mode.
        val callListAdapter: BaseItemAdapter<*>? = adapter
        if (callListAdapter != null) {
            for (item in callListAdapter.items) {
                // Every adapter item is cast to StickerMessageItem; an item of any other type
                // throws ClassCastException.
                val listItem = item as StickerMessageItem
                if (listItem.callType != 2 && !StoreItemUtils.isPlaceholder(listItem)) {
                    toolbar.setMenuItemEnabled(R.id.action_select, !adapter.hasOnlyPlaceholders() && !refreshLayout.isRefreshing())
                    return
                }
            }
        }
        toolbar.setMenuItemEnabled(R.id.action_select, false)
        toolbar.finishActionMode()
    }

    override fun onReleaseToolbar() {
        setToolbar(toolbar)
        updateContentVisibility(true)
        if (CompatUtils.isFragmentAlive(this)) {
            // screen-opened event is not reported
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null && StoreUtils.canHandleParent(this)) {
            // screen-opened event is not reported
        }
    }

    override fun onResult(chatbotId: String, chatType: Int, broadcast: Boolean) {
        // The !! throws if the chatbot id is unknown.
        val chat: Identifiable = StickerItemFactory.createChatbotItem(ChatbotUtils.getChatbotById(chatbotId)!!)
        runOnUiThread(TaskRunnable2(this, chat))
    }

    @WorkerThread
    override fun onStateChanged(flagId: String, isException: Boolean) {
        // no op
    }

    @WorkerThread
    override fun onCountChanged(itemId: String, count: Int) {
        val chatbot = ChatbotUtils.getChatbotById(itemId)
        val item = StickerMessageItem(chatbot!!, count)
        runOnUiThread(TaskRunnable2(this, item))
        // A count of exactly 2 also posts ActionRunnable15 after the item update.
        if (count == 2) {
            runOnUiThread(ActionRunnable15(this))
        }
    }

    override fun onError(roomId: String, isFirst: Boolean) {
        // no op
    }

    @UiThread
    override fun loadItems() {
        // Select stays disabled while loading; updateToolbarState enables it again once items
        // arrive through updateItemsAndRefresh.
        toolbar.setMenuItemEnabled(R.id.action_select, false)
        val storeController = controller as ChatbotsStoreController
        val defaultLimit = StoreListConfig.DEFAULT_LIMIT
        // Loads the first page of 20 with the flag true, unlike getSelectedItems, which passes
        // false.
        storeController.getOwnItems(20, true)
    }

    /**
     * Shows action mode menu with "Cancel" action.
     */
    override fun restoreActionMode() {
        toolbar.startActionMode(requireActivity(), this, 0)
        toolbar.setActionModeTitle(getString(R.string.title_action_mode))
        adapter.safeNotifyDataSetChanged()
        // Pull-to-refresh is turned off during action mode, and updateItemsAndRefresh keeps it off
        // while isActionModeActive holds.
        refreshLayout.isEnabled = false
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (menuItem.itemId) {
            R.id.action_select -> {
                restoreActionMode()
                return true
            }
            R.id.store_menu_info -> {
                startActivity(SharedHelperHolder.getHelper().getInfoIntent(requireContext()))
                return true
            }
            else -> return false
        }
    }

    override fun onPause() {
        val storeController = controller as ChatbotsStoreController
        // Uses the same lock as onResume, so the repository hookup and subscribedListListener
        // change together.
        synchronized(storeController.subscribedListLock) {
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.removeChatbotListener(storeController)
            storeController.subscribedListListener = null
        }
        super.onPause()
        // Detaching the scroll listener stops page loads while paused; onResume adds it back.
        scrollListener?.let(recyclerView::removeOnScrollListener)
        val instance = ChatbotsManager.getInstance() as ChatbotsManagerImpl
        instance.subscribeStateListeners.remove(this)
        instance.registeredStateListeners.remove(this)
        val instance1 = ChatbotsManager.getInstance() as ChatbotsManagerImpl
        instance1.eventListenerServiceIds.remove(this)
        instance1.eventListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        val storeController = controller as ChatbotsStoreController
        synchronized(storeController.subscribedListLock) {
            storeController.subscribedListListener = this
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.addChatbotListener(storeController)
        }
        scrollListener?.let(recyclerView::addOnScrollListener)
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).registeredStateListeners.add(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).eventListeners.add(this)
    }



    companion object {
        @JvmStatic
        fun updateItemsAndRefresh(fragment: MyBotsFragment, itemsToUpdate: List<Identifiable?>?, newItems: Boolean) {
            // If setStoreItems returns false, the items are applied through updateItems instead.
            if (!fragment.adapter.setStoreItems(itemsToUpdate, false)) {
                fragment.updateItems(fragment.adapter, itemsToUpdate)
            }
            fragment.refreshLayout.isRefreshing = false
            // Refresh stays disabled when newItems is false or action mode is active.
            fragment.refreshLayout.isEnabled = newItems && !fragment.isActionModeActive
            fragment.updateEmptyViews(newItems)
            fragment.updateToolbarState(fragment.toolbar)
        }
    }
}
