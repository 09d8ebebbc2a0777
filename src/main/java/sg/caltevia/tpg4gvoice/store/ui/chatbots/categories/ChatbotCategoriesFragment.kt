/*
 * Shows chatbot categories in a list fed by a ChatbotsStoreController and drawn by
 * CategoryImageBinder. Data reaches the adapter in two ways: hasContent uses cached conversations,
 * and onItemsLoaded delivers loaded items. Both go through buildCategoryList, which adds the
 * synthetic entries. categoryType, read from the fragment arguments in onActivityCreated, controls
 * whether an all-categories entry is prepended and which activity a tapped category opens. The
 * fragment joins the chatbots manager's state listeners in onResume and leaves them in onPause,
 * and it sets up its own toolbar only when StoreUtils.canHandleParent allows it.
 */
package sg.caltevia.tpg4gvoice.store.ui.chatbots.categories

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chatbots.picker.ChatbotPickerActivity
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.BaseToolbarFragment
import unnamed.ChatbotsManagerImpl
import unnamed.ChatbotsStoreController
import unnamed.CategoryImageBinder
import unnamed.ChatbotCategoryEntry
import unnamed.FlagListener
import unnamed.CompatUtils
import unnamed.Identifiable
import unnamed.ItemSelectionHost
import unnamed.ChatService
import unnamed.StoreUtils
import unnamed.SharedHelperHolder
import unnamed.UiLog

open class ChatbotCategoriesFragment : BaseToolbarFragment<ChatService>(), FlagListener, ItemSelectionHost {

    /**
     * 0 opens the category items screen on tap. 1 prepends an all-categories entry and opens the
     * chatbot picker. The value is assigned only in onActivityCreated, so any earlier read sees 0.
     */
    var categoryType: Int = 0

    @Retention(AnnotationRetention.SOURCE)
    annotation class CategoriesTabMarker

    companion object {

        @CategoriesTabMarker
        const val defaultType: Int = 0
    }

    override fun onItemsLoaded(success: Boolean, items: List<Identifiable>, newChatsCount: Int) {

        // The UI work is posted to the UI thread, because it touches the adapter, the refresh
        // spinner and the empty views.
        runOnUiThread {
            adapter.setStoreItems(buildCategoryList(items, newChatsCount))
            refreshLayout.isRefreshing = false
            updateEmptyViews(success)
        }
    }

    override fun getPageSize(): Int {
        return -1
    }

    override fun onFlagChanged(prefName: String, flag: Boolean) {

        // A false flag is ignored; only a true flag triggers a refresh.
        if (!flag) return

        runOnUiThread {
            // Pull-to-refresh is disabled before the refresh starts, and the content is then made
            // visible.
            refreshLayout?.isEnabled = false
            onRefresh()
            updateContentVisibility(true)
        }
    }

    /**
     * Reads the cached conversations without forcing a reload. If a cache exists, the adapter is
     * filled at once, using the repository's uncategorized item count as the New Chats number, and
     * the method returns true. A null cache returns false. forceRefresh is not used.
     */
    override fun hasContent(forceRefresh: Boolean): Boolean {

        val cache = (controller as ChatbotsStoreController).getConversations(false)

        if (cache != null) {
            val newChats = (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.getUncategorizedItems()
            adapter.setStoreItems(buildCategoryList(cache, newChats))
            updateEmptyViews(true)
            return true
        }

        return false
    }

    /**
     * Works on a copy, so the caller's list is never changed. When the input is empty, an empty
     * copy is returned even if newChats is nonzero.
     */
    fun buildCategoryList(items: List<Identifiable>, newChats: Int): List<Identifiable> {

        val items = ArrayList<Identifiable>(items)

        if (items.isNotEmpty()) {

            // This type has a fixed category for all chatbots.
            // Build it with the combined number of available chatbots and add it first.
            if (categoryType == 1) {

                // Every item must be a ChatbotCategoryEntry here, or the cast throws. For example,
                // entries counting 3 and 5 with newChats 2 give an all-categories entry of 10, and
                // a trailing New Chats entry of 2.
                val totalChatbots = items.fold(0) { total, item -> total + (item as ChatbotCategoryEntry).size }
                val allCategoriesName = getString(R.string.All_Categories_Caps)
                items.add(0, ChatbotCategoryEntry("CHATBOT_ALL_CATEGORIES_ID", allCategoriesName, "", totalChatbots + newChats))
            }

            // Any nonzero count, including a negative one, adds a New Chats entry with an empty
            // key at the end of the list.
            if (newChats != 0) {
                val category = getString(R.string.New_Chats)
                items.add(ChatbotCategoryEntry("", category, "", newChats))
            }
        }

        return items
    }

    override fun bindViews() {
        super.bindViews()

        // The same binder is stored as the fragment's adapter and set on the RecyclerView, so
        // setStoreItems updates the visible list.
        val categoriesAdapter = CategoryImageBinder(this)
        adapter = categoriesAdapter
        recyclerView.adapter = categoriesAdapter

        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar)
        }
    }

    override fun setToolbar(toolbar: CustomToolbar?) {

        // A null toolbar is logged and left unconfigured.
        if (toolbar == null) {
            UiLog.w(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }

        toolbar.inflateMenu(R.menu.fragment_chat_store_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setTitle(R.string.chatbot)

        val activity = activity

        // The back icon and a finish action are added only when the host activity is not a
        // TabNavActivity.
        if (activity != null && activity !is TabNavActivity) {
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener { activity.finish() }
        }

        // Search and QR scan are hidden straight after the menu is inflated.
        toolbar.setMenuItemVisibility(R.id.menu_search, false)
        toolbar.setMenuItemVisibility(R.id.menu_scan_code, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the arguments are missing, or the key is absent, categoryType falls back to
        // defaultType.
        categoryType = arguments?.getInt("BUNDLE_ARG_TYPE", defaultType) ?: defaultType
    }

    override fun onPause() {
        super.onPause()

        // The fragment is removed from both listener lists, so no state callbacks reach it while
        // it is paused.
        val chatbotsManager = ChatbotsManager.getInstance() as ChatbotsManagerImpl
        chatbotsManager.subscribeStateListeners.remove(this)
        chatbotsManager.registeredStateListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()

        val chatbotsManager = ChatbotsManager.getInstance() as ChatbotsManagerImpl
        chatbotsManager.registeredStateListeners.add(this)

        // Pull-to-refresh is enabled only when StoreUtils.canHandleParent is true for this
        // fragment.
        refreshLayout.isEnabled = StoreUtils.canHandleParent(this)
    }

    override fun createController(): ChatService {
        return ChatbotsStoreController()
    }

    /**
     * When the toolbar is handed back, the menu is rebuilt, pull-to-refresh is re-enabled and the
     * content is shown.
     */
    override fun onReleaseToolbar() {
        setToolbar(toolbar)
        refreshLayout?.isEnabled = true
        updateContentVisibility(true)
    }

    override fun onSetupToolbar() {
        refreshLayout.isEnabled = false
    }

    override fun onItemSelected(item: ChatbotCategoryEntry) {

        // Both branches pass the same extras: dialog mode on tablets, plus the category's name and
        // key. Only the target activity differs.
        if (categoryType == 0) {
            val intent = Intent(requireContext(), ChatbotsCategoryItemsActivity::class.java)
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME", item.name)
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_ID", item.key)
            startActivity(intent)
        } else {
            val intent = Intent(requireActivity(), ChatbotPickerActivity::class.java)
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME", item.name)
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_ID", item.key)
            startActivity(intent)
        }
    }

    override fun onCountChanged(prefName: String, counter: Int) {
        // Empty
    }

    override fun onStateChanged(preference: String, state: Boolean) {
        // Empty
    }

    override fun getTabTag(): String = "sg.caltevia.tpg4gvoiceCHATBOT_STORE_CATEGORIES_TAB_TAG"

    override fun onMenuItemClick(item: MenuItem): Boolean {

        // A click that arrives after the fragment is no longer alive is logged and reported as not
        // handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.w(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        return when (item.itemId) {
            R.id.menu_search -> {
                startActivity(SharedHelperHolder.getHelper().createChatbotSearchIntent(context))
                true
            }
            R.id.menu_scan_code -> {
                startActivity(SharedHelperHolder.getHelper().createScanQrCodeIntent(context))
                true
            }
            else -> {
                false
            }
        }
    }
}
