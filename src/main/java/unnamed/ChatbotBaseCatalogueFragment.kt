/*
 * Store tab fragment that lists the chatbot catalogue, with catalogue id "chatbots" and pages of
 * 15, through a ChatbotsStoreController and a ChatbotCatalogLabelPresenter adapter. While resumed
 * it sits in the chatbots manager's registeredStateListeners, and onPause removes it from both
 * subscribeStateListeners and registeredStateListeners. Flag and count callbacks wrap their data
 * in TaskRunnable2 and post it with runOnUiThread. The toolbar is set up in bindViews only when
 * StoreUtils.canHandleParent allows it, and it is set up again whenever the toolbar is released
 * back to this fragment.
 */
package unnamed

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

open class ChatbotBaseCatalogueFragment : BaseStoreFragment<ChatService>(), FlagListener {
    override fun onFlagChanged(flagId: String, isException: Boolean) {
        // Only exception flags are forwarded; ordinary flag changes are dropped.
        if (!isException) return
        runOnUiThread(TaskRunnable2(this, flagId))
    }

    override fun onCountChanged(itemId: String, count: Int) {
        val chatbot = ChatbotUtils.getChatbotById(itemId)
        // The !! throws if no chatbot with this id is known, so a count update for an unknown id
        // fails here.
        val item = StickerMessageItem(chatbot!!, count)
        runOnUiThread(TaskRunnable2(this, item))
    }

    override fun onStateChanged(flagId: String, isException: Boolean) {
    }

    override fun createController(): ChatService {
        return ChatbotsStoreController()
    }

    override fun getTabTag(): String {
        return "sg.caltevia.tpg4gvoiceCHATBOT_STORE_BASE_CATALOGUE_TAB_TAG"
    }

    override fun getCatalogId(): String? {
        return "chatbots"
    }

    override fun getPageSize(): Int {
        val defaultLimit = StoreListConfig.DEFAULT_LIMIT
        return 15
    }

    override fun bindViews() {
        super.bindViews()
        val adapter: BaseItemAdapter<*> = ChatbotCatalogLabelPresenter(this)
        this.adapter = adapter
        recyclerView.adapter = adapter
        // Without canHandleParent the toolbar is left untouched here; onReleaseToolbar sets it up
        // later.
        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar)
        }
    }

    override fun setToolbar(toolbar: CustomToolbar?) {
        if (toolbar == null) {
            UiLog.error(logTag, "setupTabToolbar", "Invalid toolbar!")
            return
        }
        toolbar.inflateMenu(R.menu.chatbots_base_catalogue_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setTitle(R.string.store_tab_title)
        val activity: FragmentActivity? = activity
        // A navigate-up back icon is added only when the host is an activity other than
        // TabNavActivity; with no activity attached, nothing is added.
        if (activity != null && activity !is TabNavActivity) {
            val listener1 = NavigateUpListener(this)
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(listener1)
        }
        // Search and info are inflated but kept hidden, so their click branches below run only if
        // something else shows them.
        toolbar.setMenuItemVisibility(R.id.store_menu_search, false)
        toolbar.setMenuItemVisibility(R.id.store_menu_info, false)
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Clicks that arrive after the fragment's view is gone are discarded and reported as
        // unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (menuItem.itemId) {
            R.id.store_menu_search -> {
                startActivity(SharedHelperHolder.getHelper().createChatbotSearchIntent(requireContext()))
                return true
            }
            R.id.store_menu_info -> {
                startActivity(SharedHelperHolder.getHelper().getInfoIntent(requireContext()))
                return true
            }
            else -> return false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState == null && StoreUtils.canHandleParent(this)) {
            // screen-opened event is not reported
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).markNewContentAsSeen()
    }

    override fun onPause() {
        super.onPause()
        val instance = ChatbotsManager.getInstance() as ChatbotsManagerImpl
        // Both listener sets are cleared, even though onResume adds this fragment only to
        // registeredStateListeners.
        instance.subscribeStateListeners.remove(this)
        instance.registeredStateListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).registeredStateListeners.add(this)
    }

    override fun onReleaseToolbar() {
        setToolbar(toolbar)
        updateContentVisibility(true)
        if (CompatUtils.isFragmentAlive(this)) {
            // screen-opened event is not reported
        }
    }
}
