package sg.caltevia.tpg4gvoice.contacts.list.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.editor.ui.ContactEditorActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.ActionItemFactory
import unnamed.AnalyticsEvents
import unnamed.AnnouncementParams
import unnamed.InteractionOverlay
import unnamed.AnnouncementProvider
import unnamed.BackHandler
import unnamed.BaseContactItem2
import unnamed.BaseContactListItem
import unnamed.BaseFragment
import unnamed.BundleParcel
import unnamed.CallbackDispatcher
import unnamed.ChatFileView
import unnamed.ChatbotContactItem
import unnamed.ClickDispatcher3
import unnamed.CollectionUtils
import unnamed.CollectionUtils2
import unnamed.ContactsListEventHandler
import unnamed.CompatUtils
import unnamed.ContactEntry
import unnamed.ListItemModel
import unnamed.ContactPickerType
import unnamed.ContactsAdapter
import unnamed.ExportRequest2
import unnamed.ContactsLayoutChangeListener
import unnamed.ContactsListAdapterParams
import unnamed.ContactsListViewModel
import unnamed.ContactsScrollListener
import unnamed.ContactPickerListener
import unnamed.CatalogQuery
import unnamed.CustomFabValues
import unnamed.ContactsEventHandler
import unnamed.EmptyNameItem
import unnamed.EventObserver
import unnamed.ContactsQrClickListener
import unnamed.FragmentUtils
import unnamed.ContactsRefreshHandler
import unnamed.HidingScrollListener
import unnamed.HistoryFilter2
import unnamed.ItemListener
import androidx.annotation.Keep
import unnamed.LambdaObserver
import unnamed.ListStateHandler
import unnamed.GenericContactListActionReceiver
import unnamed.PagesHandler
import unnamed.ParameterItem
import unnamed.PermissionUtils
import unnamed.PlatformMode
import unnamed.PreferencesManager
import unnamed.RecipientParcel
import unnamed.RecyclerLayoutBinding
import unnamed.CapabilitiesProgressHandler
import unnamed.RefreshOnSelectLambda
import unnamed.ContactsSetCallback
import unnamed.SharedHelperHolder
import unnamed.SocialInviteUtils
import unnamed.SoftKeyboardUtils
import unnamed.CoreUtils
import unnamed.TaggedCallbackHandler
import unnamed.TopicInputFormFragment
import unnamed.UiLog
import unnamed.getFragmentString

@Keep
@UiThread
class ContactsListFragment :
    BaseFragment(),
    BackHandler,
    Toolbar.OnMenuItemClickListener,
    TextWatcher,
    ChatFileView,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    AdapterView.OnItemSelectedListener,
    ItemListener,
    MenuItem.OnActionExpandListener {
    /**
     * Set true by refreshList and false by showEmptyState. While it is true and search is
     * expanded, setToolbar leaves the toolbar untouched.
     */
    var paused = false
    /**
     * This is an index into pages, changed by onItemSelected and setPages. The JVM setter is
     * renamed so that it does not clash with the setCurrentPage(Int) method below.
     */
    @set:JvmName("assignCurrentPage")
    var currentPage = 0
    /**
     * Set to true by onRefresh when a swipe refresh starts.
     */
    var refreshing = false
    var selectionPending = false
    var searchPending = false
    /**
     * Read from the EXTRA_SHOW_ANNOUNCEMENTS argument in onActivityCreated, defaulting to true.
     */
    var showAnnouncements = true
    /**
     * Created in onActivityCreated, added to the recycler view in onResume, removed in onPause,
     * and reset whenever a FAB container is set.
     */
    var scrollListener: HidingScrollListener? = null
    /**
     * setListener parks a listener here while no activity is attached, so the view model does not
     * need to be built yet. onActivityCreated moves it to the view model and clears it.
     */
    var pendingCallback: ContactPickerListener? = null
    /**
     * Must be assigned through setPages before setCurrentPage, pageTitles or findPageIndex run,
     * because reading an unset lateinit throws. The setter is renamed so that it does not clash
     * with setPages.
     */
    @set:JvmName("assignPages")
    lateinit var pages: List<ActionItemFactory.Item>
    /**
     * Assigned in onCreateView; every view access in this class goes through it, so it is only
     * usable after that call.
     */
    lateinit var binding: RecyclerLayoutBinding
    /**
     * Created in onActivityCreated. onSaveInstanceState checks isInitialized because state may be
     * saved before that call.
     */
    lateinit var announcementController: AnnouncementController

    /**
     * Read once from the current theme attribute when the fragment is constructed.
     */
    var allowMultiSelect = AttributeManager.INSTANCE.getBoolean(R.attr.allowMultiSelect)

    @get:JvmName("lazyActionHelper")
    private val actionHelper by lazy {
        // Built on first use with this fragment, listData and the view model; onClick forwards
        // item taps to it.
        GenericContactListActionReceiver(this, listData, viewModel)
    }
    /**
     * The getter's JVM name is changed so that it does not clash with the explicit getAdapter()
     * below. The first read must happen while the fragment is attached, since context!! throws
     * otherwise.
     */
    @get:JvmName("lazyAdapter")
    val adapter by lazy {
        ContactsAdapter(this, ContactsListAdapterParams.getInstance(context!!))
    }
    val contactsStore = ContactListDiffer()
    @get:JvmName("lazyViewModel")
    private val viewModel by lazy {
        // Scoped to this fragment through ViewModelProvider, so the same instance is returned for
        // the fragment's lifetime and survives configuration changes. The saved-state factory
        // receives listData.
        ViewModelProvider(this, ContactsListViewModel.SavedStateFactory(this, listData)).get(ContactsListViewModel::class.java)
    }
    /**
     * Resolved once on first access and reused afterwards, so later argument changes are not seen.
     */
    val listData: ListItemModel by lazy {
        val args = arguments

        if (args != null && args.containsKey("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA")) {
            // When the extra is present it must hold a ListItemModel; without arguments,
            // defaults are used.
            args.getParcelable<ListItemModel>("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA")!!
        } else {
            // With no such extra, the fragment behaves as a plain address book.
            ListItemModel.Builder(ContactPickerType.ADDRESS_BOOK).build()
        }
    }

    init {
        // Used as the tag in every UiLog call of this class.
        logTag = "ContactsListFragment"
    }

    companion object {
        const val zero = 0

        @JvmStatic
        fun newInstance(intent: Intent, listener: ContactPickerListener?): ContactsListFragment {
            // The arguments are filled before the listener is set. The fragment is not attached
            // yet, so setListener parks the listener in pendingCallback.
            val fragment = ContactsListFragment()
            fragment.setArgumentsFromIntent(intent)
            fragment.setListener(listener)
            return fragment
        }

        @JvmStatic
        fun refreshSubtitle(fragment: ContactsListFragment) {
            fragment.updateGroupSubjectBar()

            // If we are picking items then we must update the subtitle that shows
            // how many items have been selected
            if (fragment.listData.position != 1) {
                if (fragment.listData.type === ContactPickerType.PICK_CONTACT) {
                    fragment.updateContactsSubtitle()
                } else if (fragment.listData.type === ContactPickerType.PICK_CONTACT_POINT) {
                    fragment.updateContactPointSubtitle()
                }
            }
        }
    }

    /**
     * -1 is the value that onSaveInstanceState stores and restore defaults to when no peer is
     * active. The early return skips writing it again when it is already cleared.
     */
    override fun showProgress() {
        if (viewModel.activePeerId == -1L) {
            return
        }
        viewModel.activePeerId = -1L
    }

    override fun onSearchQuery(query: String) {
        applySearchQuery(query, false)
    }

    /**
     * Handles only the positive button of three dialog tags. Any other tag or action, and a
     * positive action that matches no branch below, falls through to the base class.
     */
    override fun dispatchDialogAction(tag: String, action: String, data: BundleParcel): Boolean {
        when (tag) {
            "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_EMPTY_SUBJECT" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    // The bundle must carry this array, since !! throws when it is missing, and
                    // each element is cast to ParameterItem.
                    val contactPoints = data.bundle
                        .getParcelableArray("sg.caltevia.tpg4gvoice.CONTACT_POINT_LIST")!!
                        .map { it as ParameterItem }
                        .toTypedArray()

                    // Converting to a set collapses duplicate entries before they are posted as
                    // the new contact point selection.
                    viewModel.postContactPointSelections(CollectionUtils2.toHashSet(contactPoints))
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CONTACT_NO_CAPABILITIES" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    SocialInviteUtils.openSmsSender(this, data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_SMS_WARNING" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    // When both extras are present, INVITE_DATA wins and the URI is ignored.
                    if (data.containsKey("sg.caltevia.tpg4gvoice.INVITE_DATA")) {
                        SocialInviteUtils.inviteByNumber(
                            this,
                            data.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA") as RecipientParcel,
                        )
                        return true
                    } else if (data.containsKey("sg.caltevia.tpg4gvoice.URI")) {
                        SocialInviteUtils.openSmsSender(this, data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI)
                        return true
                    }
                }
            }
        }

        return super.dispatchDialogAction(tag, action, data)
    }

    fun doAddContactAction() {
        // In NAB_MODE_2 the editor is this app's ContactEditorActivity, so the system write
        // permission is not checked. In the other modes a missing permission is requested and no
        // editor is opened in this call.
        if (unnamed.currentDataSource != PlatformMode.NAB_MODE_2 && !PermissionUtils.hasPermissions(Manifest.permission.WRITE_CONTACTS)
        ) {
            PermissionUtils.requestPermissionsForCode(
                56,
                activity,
                Manifest.permission.WRITE_CONTACTS,
            )
            return
        }

        // ANDROID and NAB_MODE_1 use the system insert screen, while NAB_MODE_2 opens the in-app
        // editor with the NEW_CONTACT action.
        val intent: Intent? = when (unnamed.currentDataSource) {
            PlatformMode.ANDROID, PlatformMode.NAB_MODE_1 -> Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
                // Automatically close the activity once contact saved
                putExtra("finishActivityOnSaveCompleted", true)
            }
            PlatformMode.NAB_MODE_2 -> Intent(requireContext(), ContactEditorActivity::class.java).apply {
                action = "sg.caltevia.tpg4gvoice.intent.action.NEW_CONTACT"
            }
            else -> null
        }

        // A false result means no activity handled the intent. The snackbar is shown only while
        // the fragment is still alive, so a detached fragment does not touch a missing activity.
        if (!AppUtils.safeStartFragmentActivityForResult(this, intent!!, 90)) {
            if (CompatUtils.isFragmentAlive(this)) {
                UiLog.error(logTag, "doAddContactAction", "No application to handle intent. $intent")
                Snackbar.make(activity!!.findViewById(android.R.id.content), R.string.no_app, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    fun getActionHelper() = actionHelper

    fun getAdapter() = adapter

    fun getViewModel() = viewModel

    override fun refreshList() {
        // Marks the list as pausing toolbar rebuilds while search is expanded; see setToolbar.
        paused = true
    }

    override fun showEmptyState() {
        paused = false
    }

    @UiThread
    override fun onAnnouncementAction(params: AnnouncementParams) {
        // Acts only on the same id value that getAvailableAnnouncementTypes returns; other
        // announcement ids are ignored.
        if (params.id == 1048576) {
            startActivity(
                SharedHelperHolder.getHelper().createSettingsIntent(
                    activity!!,
                    "general_settings",
                ),
            )
        }
    }

    /**
     * Builds the picker subtitle from the number of selected contact points and the pick limit
     * held in listData.position. For group chat and group calls the shown count is the selection
     * plus one: with a limit of 10 and 2 selected, the text gets 3 and 10. Other capabilities show
     * the raw count: with a limit of 5 and 2 selected, the text gets 2 and 5.
     */
    fun updateContactPointSubtitle() {
        if (CompatUtils.isFragmentAlive(this) && listData.enabled) {
            val selection = viewModel.selectedContactPointsState.value.size
            val title: String?
            val capability = listData.capability

            title = if (listData.position != 1) {
                if (capability == Capability.GROUP_CHAT || capability == Capability.GROUP_VOICE_CALL || capability == Capability.GROUP_VIDEO_CALL) {
                    if (listData.position == ListItemModel.UNLIMITED_PICKER_LIMIT) {
                        getString(R.string.group_participants_unlimited_selection, selection + 1)
                    } else {
                        getString(R.string.group_participants_selection, selection + 1, listData.position)
                    }
                } else {
                    if (listData.position == ListItemModel.UNLIMITED_PICKER_LIMIT) {
                        getString(R.string.contacts_numbers_n, selection)
                    } else {
                        getString(R.string.contacts_numbers_n_of_m, selection, listData.position)
                    }
                }
            } else {
                // A single pick has no count, so the subtitle stays as it was. The select item
                // below is still shown.
                null
            }

            getToolbar()?.let { toolbar ->
                if (!TextUtils.isEmpty(title)) {
                    toolbar.subtitle = title
                }

                // The select item is made visible here, and its enabled state follows the same
                // rules as the toolbar setup.
                toolbar.findMenuItem(R.id.action_bar_select)?.let { item ->
                    item.isVisible = true
                    item.isEnabled = isSelectionValid()
                }
            }
        }
    }

    @SuppressLint("StringFormatMatches")
    fun updateContactsSubtitle() {
        if (CompatUtils.isFragmentAlive(this) && listData.enabled) {
            val selection = viewModel.selectedContactsState.value.size
            val title: String = if (listData.position == ListItemModel.UNLIMITED_PICKER_LIMIT) {
                getString(R.string.contacts_numbers_n, selection)
            } else {
                getString(R.string.contacts_numbers_n_of_m, selection, listData.position)
            }

            getToolbar()?.let { toolbar ->
                toolbar.subtitle = title
                toolbar.findMenuItem(R.id.action_bar_select)?.let { item ->
                    item.isEnabled = isSelectionValid()
                }
            }
        }
    }

    override fun clearSelection() {
        // Re-applies the filter of the current page to the view model.
        setCurrentPage(currentPage)
    }

    /**
     * Decides whether the select action is enabled. A single pick, where position is 1, is never
     * valid here, and types other than the two picker types are never valid.
     */
    fun isSelectionValid(): Boolean {
        // Check when multiselect is disabled
        if (listData.position == 1) {
            return false
        }

        return when (listData.type) {
            ContactPickerType.PICK_CONTACT -> {
                // in case of multiselect will be valid with at least 1 contact selected
                viewModel.selectedContactsState.value.size >= 1 || listData.primaryList.isNotEmpty()
            }
            ContactPickerType.PICK_CONTACT_POINT -> {
                val isGroupCall = listData.capability == Capability.GROUP_VIDEO_CALL ||
                    listData.capability == Capability.GROUP_VOICE_CALL

                val contactPointNumber = viewModel.selectedContactPointsState.value.size

                // A count of 0 always meets the first clause, because a size is never negative. So
                // the result is invalid with nothing selected, or with more than a finite limit
                // selected. Example: with a limit of 3, counts of 0 and 4 are invalid, and 2 is
                // valid.
                !(
                    (contactPointNumber <= listData.firstGroup.size && contactPointNumber < 1) ||
                        // or max selection has been exceeded
                        (listData.position != ListItemModel.UNLIMITED_PICKER_LIMIT && contactPointNumber > listData.position)
                    )
            }
            else -> false
        }
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    fun setListener(listener: ContactPickerListener?) {
        // Before attachment the view model must not be created, so the listener waits in
        // pendingCallback until onActivityCreated.
        if (activity == null) {
            pendingCallback = listener
        } else {
            viewModel.listener = listener
        }
    }

    /**
     * Configures the floating button for the current list. A null container, or a fragment that is
     * no longer alive, leaves the container untouched.
     */
    override fun setFabContainer(container: CustomFabContainer?) {
        if (container != null && CompatUtils.isFragmentAlive(this)) {
            scrollListener?.reset()

            val params: CatalogQuery?

            // if fetching blocked add to blocked list
            if (listData.type == ContactPickerType.MANAGE_BLOCKED_CONTACTS && listData.items.contains(
                    ContactEntry.BLOCKED,
                )
            ) {
                params = CatalogQuery()
                params.categoryIndex = CustomFabValues.FAB_ADD_BLOCKED
                params.searchKeyword = getString(R.string.cd_fab_add_blocked)
                params.rank = AttributeManager.INSTANCE.getResourceId(R.attr.fabAddBlocked)
                params.sortFilter = CallbackDispatcher(this)
            } else if (unnamed.isContactSourceAvailable() &&
                listData.type == ContactPickerType.ADDRESS_BOOK
            ) {
                params = CatalogQuery()
                params.categoryIndex = CustomFabValues.FAB_ADD_CONTACT
                params.searchKeyword = getString(R.string.action_add_contact)
                params.rank = AttributeManager.INSTANCE.getResourceId(2130969517)
                params.sortFilter = TaggedCallbackHandler(this)
            } else {
                params = null
            }

            container.setParams(params)
        }
    }

    fun setBaseLoadingState(loading: Boolean) {
        // Does nothing when nested in a parent fragment, so only a top-level instance drives the
        // host activity's loading hooks.
        if (parentFragment != null) {
            return
        }

        val activity = activity
        if (CompatUtils.isActivityAlive(activity) && activity is BaseActivity) {
            // true calls the activity's onAfterResume and false calls its onPrepare.
            if (loading) {
                activity.onAfterResume()
            } else {
                activity.onPrepare()
            }
        }
    }

    override fun setToolbar(toolbar: CustomToolbar?) {
        // Rebuilds the toolbar from scratch for the current list type. It returns early when the
        // model disables the toolbar, when the fragment is gone, or while search is expanded and
        // paused is set.
        if (toolbar == null || !listData.enabled) {
            return
        }

        if (!CompatUtils.isFragmentAlive(this) || (isSearchExpanded && paused)) {
            return
        }

        // The navigation, menu and subtitle are cleared first, so nothing from a previous list
        // type remains.
        toolbar.clearNavigation()
        toolbar.clearMenu()
        toolbar.subtitle = ""

        when (listData.type) {
            // Picker and blocked lists get search, the page spinner, a back action and the select
            // item, whose enabled state comes from isSelectionValid.
            ContactPickerType.MANAGE_BLOCKED_CONTACTS, ContactPickerType.PICK_CONTACT_POINT, ContactPickerType.PICK_CONTACT -> {
                toolbar.inflateMenu(getToolbarMenuId())

                toolbar.setupSearch(requireActivity(), true, this, this)
                toolbar.setOnMenuItemClickListener(this)
                toolbar.setTitle(pageTitles)
                toolbar.setTitleSpinnerPosition(currentPage)
                toolbar.setTitleSpinnerEventsListener(this)

                val listener = ClickDispatcher3(this)

                toolbar.setBackActionIcon(0)
                toolbar.setNavigationOnClickListener(listener)

                toolbar.findMenuItem(R.id.add_chatbot)?.let { item ->
                    item.isVisible = arguments?.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE") ?: false
                }

                toolbar.findMenuItem(R.id.action_bar_select)?.let { item ->
                    item.isEnabled = isSelectionValid()
                }

                // A single pick shows no count subtitle, so setup stops here.
                if (listData.position == 1) {
                    return
                }

                when (listData.type) {
                    ContactPickerType.PICK_CONTACT -> {
                        updateContactsSubtitle()
                    }
                    ContactPickerType.PICK_CONTACT_POINT -> {
                        updateContactPointSubtitle()
                    }
                    else -> {}
                }
            }

            else -> {
                // Inside a tab host, the toolbar is only built while the Contacts tab is selected,
                // so this fragment does not overwrite another tab's toolbar.
                if (activity is TabNavActivity && "Contacts" != (activity as TabNavActivity).selectedTabName
                ) {
                    return
                }

                toolbar.inflateMenu(getToolbarMenuId())

                toolbar.setupSearch(requireActivity(), true, this, this)
                toolbar.setOnMenuItemClickListener(this)
                toolbar.setTitle(pageTitles)
                toolbar.setTitleSpinnerPosition(currentPage)
                toolbar.setTitleSpinnerEventsListener(this)
            }
        }
    }

    /**
     * A null query becomes an empty filter, which is how collapsing search clears the filter.
     */
    fun applySearchQuery(quaryText: String?, selectPreviouslySelected: Boolean) {
        if (CompatUtils.isFragmentAlive(this)) {
            viewModel.updateFilter(quaryText ?: "", selectPreviouslySelected)
        }
    }

    /**
     * Shows the visible contact count, which is total minus hidden, for example 120 total and 20
     * hidden gives 100. A currentCount of 1 uses the plural string; any other value uses the pages
     * string. It does nothing when the view has no count view.
     */
    fun updateCountText(currentCount: Int, totalCount: Long, hiddenCount: Long) {
        val countText: TextView? = view?.findViewById(R.id.count)

        if (countText == null) {
            return
        }

        val count = (totalCount - hiddenCount).toInt()

        if (currentCount == 1) {
            countText.text = resources.getQuantityString(R.plurals.contact_count, count, count)
        } else {
            countText.text = getString(R.string.contact_count_pages, count)
        }
    }

    override fun getScreenName(): String {
        return "Contacts"
    }

    override fun hideProgress() {
    }

    override fun getInteractionOverlay(): InteractionOverlay? {
        return binding.rolloutBar
    }

    override fun getAvailableAnnouncementTypes(): Int {
        // The only announcement type this screen accepts; onAnnouncementAction checks for the same
        // value.
        return 1048576
    }

    override fun onAnnouncementDismissed(params: AnnouncementParams) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = RecyclerLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The current pages value is applied synchronously, so pages, currentPage and the filter
        // are set before the adapter and the observers use them. Later changes arrive through
        // PagesHandler.
        setPages(viewModel.pagesState.value)
        updateGroupSubjectBar()
        binding.recyclerView.adapter = getAdapter()
        binding.fastScroller.setRecyclerView(binding.recyclerView)
        binding.fastScroller.setVisibilityListener(ContactsQrClickListener(this, 0))
        binding.recyclerView.setFastScrollListener(ExportRequest2(this))
        scrollListener = ContactsScrollListener(this)

        // Hands over a listener given before attachment; this must happen before start so the view
        // model has it from the beginning.
        pendingCallback?.let {
            viewModel.listener = it
            pendingCallback = null
        }

        // Started before the observers are attached; each observer is tied to the view lifecycle,
        // so it stops when the view is destroyed.
        viewModel.start()

        viewModel.navigationEvents.observe(viewLifecycleOwner, EventObserver(ContactsListEventHandler(this)))
        viewModel.selectionEvents.observe(viewLifecycleOwner, EventObserver(ContactsEventHandler(this)))
        viewModel.filteredContactsList.observe(viewLifecycleOwner, LambdaObserver(ListStateHandler(this)))
        viewModel.loadingStates.observe(viewLifecycleOwner, LambdaObserver(ContactsRefreshHandler(this)))
        viewModel.pollingUpdates.observe(viewLifecycleOwner, LambdaObserver(CapabilitiesProgressHandler(this)))
        viewModel.selectedContactsState.observeNonNull(viewLifecycleOwner, LambdaObserver(ContactsSetCallback(this)))
        viewModel.selectedContactPointsState.observeNonNull(viewLifecycleOwner, LambdaObserver(RefreshOnSelectLambda(this)))
        viewModel.pagesState.observeNonNull(viewLifecycleOwner, LambdaObserver(PagesHandler(this)))

        // No announcement providers are given here.
        announcementController = AnnouncementController(this, this, *arrayOf<AnnouncementProvider>())

        arguments?.let {
            // Search criteria may be null and are passed as they are. The chatbot flag defaults to
            // false.
            val criteria = it.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", null)
            val showChatBots = it.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_CHAT_BOTS", false)

            showAnnouncements = it.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_ANNOUNCEMENTS", true)
            viewModel.updateFilter(criteria, showChatBots)
        }

        view?.addOnLayoutChangeListener(ContactsLayoutChangeListener(this))

        savedInstanceState?.let {
            // Restores the scroll position saved under bundle_recycler; the layout manager must
            // already be set.
            binding.recyclerView.layoutManager!!.onRestoreInstanceState(it.getParcelable("bundle_recycler"))

            viewModel.activePeerId = it.getLong("active_peer_id", -1)

            val type = listData.type
            // Selections are restored unless the list is a single-pick picker. For example,
            // PICK_CONTACT with position 1 skips them, while ADDRESS_BOOK with position 1 restores
            // them.
            if (listData.position != 1 || type != ContactPickerType.PICK_CONTACT && type != ContactPickerType.PICK_CONTACT_POINT) {
                if (it.containsKey("selected_contact_points")) {
                    val arrayParcelSelectedContactPoints = it.getParcelableArray("selected_contact_points")

                    viewModel.updateSelectedContactPoints(arrayParcelSelectedContactPoints)
                }

                if (it.containsKey("selected_contacts")) {
                    val arrayParcelSelectedContacts = it.getParcelableArray("selected_contacts")

                    viewModel.updateSelectedContacts(arrayParcelSelectedContacts)
                }

                announcementController.restoreState(it)
            }
        } ?: run {
            // Only on first creation, with no saved state, is the read permission requested if it
            // is missing.
            if (!PermissionUtils.hasPermissions(Manifest.permission.READ_CONTACTS)) {
                PermissionUtils.requestPermissionsForCode(
                    56,
                    activity,
                    Manifest.permission.READ_CONTACTS,
                )
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Menu clicks that arrive after the view is gone are logged and not consumed.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        when (item.itemId) {
            R.id.add_chatbot -> {
                startActivity(SharedHelperHolder.getHelper().createChatbotPickerIntent(activity!!))
                return true
            }

            R.id.action_bar_select -> {
                val search = searchFragment

                // The subject form's text, with whitespace trimmed, becomes the query. A form
                // without an edit text gives an empty string. Without a form, the list title is
                // used.
                val quaryText = search?.let {
                    CoreUtils.trimWhitespace(it.topicEditText?.let { editText -> editText.text.toString() } ?: "")
                } ?: listData.title

                viewModel.doApplySelectionAction(quaryText)

                return true
            }

            R.id.action_bar_settings -> {
                // Search is collapsed before leaving for settings, which also clears the filter
                // through onMenuItemActionCollapse.
                getToolbar()?.collapseSearch()

                startActivity(SharedHelperHolder.getHelper().createSettingsIntent(activity!!))
                return true
            }

            R.id.action_search -> {
                // Search usage is reported only from the address book.
                if (listData.type == ContactPickerType.ADDRESS_BOOK) {
                    val event = AnalyticsEvents.createEvent("ux-general-search-used").addPayload("source", "contacts-list")
                    AnalyticsManager.getInstance().report(event)
                }
                item.expandActionView()
                return true
            }
        }

        return false
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Collapsing search resets the filter to the empty query.
        applySearchQuery(null, false)
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys match the ones read back in onActivityCreated. Empty selections are not
        // written, so on restore those keys are simply absent.
        outState.putParcelable("bundle_recycler", binding.recyclerView.layoutManager!!.onSaveInstanceState())

        if (viewModel.selectedContactPointsState.value.isNotEmpty()) {
            outState.putParcelableArray(
                "selected_contact_points",
                viewModel.selectedContactPointsState.value.toTypedArray(),
            )
        }

        if (viewModel.selectedContactsState.value.isNotEmpty()) {
            outState.putParcelableArray(
                "selected_contacts",
                viewModel.selectedContactsState.value.toTypedArray(),
            )
        }

        outState.putLong("active_peer_id", viewModel.activePeerId)

        if (this::announcementController.isInitialized) {
            announcementController.saveState(outState)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // The text watcher is removed and then added, so only one registration exists, even if
        // updateGroupSubjectBar already attached it.
        viewModel.onResume()

        searchFragment?.topicEditText?.removeTextChangedListener(this)
        searchFragment?.topicEditText?.addTextChangedListener(this)

        binding.swipeRefreshLayout.run {
            isRefreshing = false

            // Pull to refresh is enabled only when isContactSourceUnavailable returns true.
            // Otherwise it is disabled and no refresh listener is set here.
            if (unnamed.isContactSourceUnavailable()) {
                isEnabled = true
                setOnRefreshListener(this@ContactsListFragment)
                setColorSchemeResources(AttributeManager.INSTANCE.getResourceId(R.attr.spinnerRefreshColor))
            } else {
                isEnabled = false
            }
        }

        // Paired with the removal in onPause, so the listener is attached only while the fragment
        // is resumed.
        scrollListener?.let { binding.recyclerView.addOnScrollListener(it) }
    }

    override fun onPause() {
        // Detaches every listener added in onResume before the page is stored.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        binding.swipeRefreshLayout.setOnRefreshListener(null)
        searchFragment?.topicEditText?.removeTextChangedListener(this)

        // The page index is written only when this lookup yields LAST_SEEN_PAGE. This matches the
        // branch in setPages that reads it back.
        val lastSeenState = AppUtils.enumValueOrDefault(HistoryFilter2::class.java, "LAST_SEEN_PAGE", HistoryFilter2.LAST_SEEN_PAGE)
        if (shouldRememberLastPage() && lastSeenState == HistoryFilter2.LAST_SEEN_PAGE) {
            PreferencesManager.getUserInstance(true).putInt(
                "contacts_list_lastpage_seen",
                currentPage,
            )
        }
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        // An expanded search is collapsed and the back press is consumed. Otherwise back is
        // consumed only while the subject form is present.
        if (isSearchExpanded) {
            getToolbar()?.findMenuItem(R.id.action_search)?.run {
                this.collapseActionView()
            }
            return true
        }

        return searchFragment != null
    }

    // The hosts (ContactPickerActivity, ManageBlockedActivity) ask for back through hasContent.
    override fun hasContent(): Boolean = onBackPressed()

    /**
     * === Implementation of SwipeRefreshLayout ===
     */
    override fun onRefresh() {
        // The flag is raised before the view model clears the address book.
        refreshing = true
        viewModel.doClearAddressbook()
    }
    // end implementation

    /**===== Implementation of AdapterView.OnItemSelectedListener ====**/
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Re-selecting the current page does nothing. Any other position updates currentPage and
        // refreshes the fragment.
        if (currentPage == position) {
            return
        }
        currentPage = position
        FragmentUtils.refresh(this, true)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
    /**==== end AdapterView.OnItemSelectedListener ====**/

    /**==== Implementation of TextWatcher ====**/
    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // Each change of the subject text re-evaluates the subtitle and the enabled state of the
        // select action for the two picker types.
        val contactListData = listData
        val type: ContactPickerType? = contactListData.type

        if (type === ContactPickerType.PICK_CONTACT_POINT) {
            updateContactPointSubtitle()
        } else if (type === ContactPickerType.PICK_CONTACT) {
            updateContactsSubtitle()
        }
    }

    override fun afterTextChanged(editable: Editable) {
    }

    // end implementation

    /**==== Implementation of View.OnClickListener ====**/
    override fun onClick(view: View) {
        // The invite button is handled separately and is never treated as a list row.
        if (R.id.bInviteFriends == view.id) {
            val event = AnalyticsEvents.trackScreen("contacts-list")
            AnalyticsManager.getInstance().report(event)
            SharedHelperHolder.getHelper().inviteFriends(context!!)
            return
        }

        // Views not bound to an adapter position give -1, and getOrNull then returns null, so the
        // click is ignored.
        val position: Int = binding.recyclerView.getChildAdapterPosition(view)
        val adapter = adapter
        var contactListItem: BaseContactListItem? = null

        contactListItem = adapter.listState.items.getOrNull(position)
        if (contactListItem == null) {
            return
        } else if (contactListItem is EmptyNameItem) {
            actionHelper.onMessageRead(contactListItem)
        } else {
            if (contactListItem is ChatbotContactItem && !contactListItem.isAvailable()) {
                actionHelper.onMessageDeleted(contactListItem)
                return
            } else {
                if (contactListItem is BaseContactItem2) {
                    // mark the selected contact as active on tablets
                    if (DeviceUtils.isTablet() && listData.type === ContactPickerType.ADDRESS_BOOK) {
                        viewModel.activePeerId = contactListItem.timestamp
                    }
                }

                // The current list filter and the row position go along with the item to the
                // action helper.
                actionHelper.onSendStatus(contactListItem, viewModel.listFilter, position)
            }
        }
    }
    // end implementation

    // Toolbar
    fun getToolbar(): CustomToolbar? {
        // if we are in tablet then read the toolbar from the tablet container,
        // otherwise read it from the activity
        if (DeviceUtils.isTablet() && parentFragment?.view != null) {
            return parentFragment?.view?.findViewById(R.id.toolbar)
        }
        // Returns null when the fragment has no activity, so every caller uses safe calls.
        return activity?.findViewById(R.id.toolbar)
    }

    /**
     * Gets toolbar menu for the current contact list type
     */
    fun getToolbarMenuId(): Int {
        // Picker types with a limit other than 1 get the menu with both actions; a single pick and
        // blocked contacts get menu_add, and any other type gets the contacts list menu.
        return when (listData.type) {
            ContactPickerType.MANAGE_BLOCKED_CONTACTS -> R.menu.menu_add
            ContactPickerType.PICK_CONTACT_POINT, ContactPickerType.PICK_CONTACT ->
                if (listData.position != 1) {
                    R.menu.menu_add_both
                } else {
                    R.menu.menu_add
                }
            else -> R.menu.contacts_list_menu
        }
    }

    val pageTitles: List<CharSequence>
        get() {
            // With one page and a non-empty list title, the title is shown alone. Otherwise each
            // page with a non-empty label adds that label. For example, three pages with one empty
            // label yield two titles.
            val titles = mutableListOf<CharSequence>()

            val listTitle = getFragmentString(listData.titleRes)

            // A single page with a list title shows that title instead of the page labels
            if (pages.size == 1 && !listTitle.isNullOrEmpty()) {
                titles.add(listTitle)
                return titles
            }

            pages.forEach {
                if (it.label.getLabel(requireContext()).isNotEmpty()) {
                    titles.add(it.label.getLabel(requireContext()).toString())
                }
            }

            return titles
        }

    /**
     * Sets the page filter of the given position on the view model
     */
    fun setCurrentPage(position: Int) {
        // A position past the end is logged and falls back to page 0, so pages must not be empty.
        // Example: with 3 pages, position 5 uses page 0.
        val filterType = if (position >= pages.size) {
            UiLog.error(
                logTag,
                "setCurrentPage",
                "Page number $position is no longer available!",
            )

            pages[0]
        } else {
            pages[position]
        }.type

        // Setting listFilter is what switches the displayed page; currentPage itself is not
        // changed here.
        viewModel.listFilter = filterType
    }

    fun updateGroupSubjectBar() {
        // The view model decides whether the group subject form must be shown.
        val isPending = viewModel.contactListProcessingHelper()

        if (isPending) {
            if (searchFragment == null) {
                val topic = getString(R.string.group_chat_subject)
                val subject = listData.title
                val hint = listData.subtitle
                // The subject length limit comes from configuration, with 50 used when the key is
                // absent.
                val maxTopicSize = ConfigurationCache.INSTANCE.getInt("/wcl/groupchat/subjectlimit", 50)
                val fragment = TopicInputFormFragment()
                val arguments = Bundle(7)

                with(arguments) {
                    putBoolean(".intent.extra.EXTRA_HAS_TOPIC_COUNTER", true)
                    putBoolean(".intent.extra.EXTRA_SHOW_TOPIC_INPUT_FORM", true)
                    putInt(".intent.extra.EXTRA_TOPIC_LIMIT", maxTopicSize)
                    putString(".intent.extra.EXTRA_TOPIC", topic)
                    putString(".intent.extra.EXTRA_TOPIC_SUBJECT", subject)
                    putString(".intent.extra.EXTRA_TOPIC_HINT", hint)
                }

                fragment.arguments = arguments

                // commitNow runs the transaction at once, so the child's edit text can be wired to
                // the text watcher on the next lines.
                childFragmentManager
                    .beginTransaction()
                    .replace(binding.container.id, fragment)
                    .commitNow()

                fragment.topicEditText?.removeTextChangedListener(this@ContactsListFragment)
                fragment.topicEditText?.addTextChangedListener(this@ContactsListFragment)

                binding.container.visibility = View.VISIBLE
            } else if (binding.container.visibility != View.VISIBLE) {
                binding.container.visibility = View.VISIBLE
            }

            return
        }

        // hide "bar" if visible
        if (binding.container.visibility == View.VISIBLE) {
            searchFragment?.let { search ->
                if (search.stateHolder.keyboardOpen && search.view != null) {
                    // The keyboard is hidden before the form is hidden, and only if it is open and the
                    // form has a view.
                    SoftKeyboardUtils.setKeyboardVisible(false, search.topicEditText)
                }
            }
            binding.container.visibility = View.GONE
        }
    }

    val searchFragment: TopicInputFormFragment?
        get() = if (isAdded) {
            childFragmentManager.findFragmentById(binding.container.id) as? TopicInputFormFragment
        } else {
            null
        }

    // end Toolbar

    val isSearchExpanded: Boolean
        get() = getToolbar()?.findMenuItem(R.id.action_search)?.run {
            // It is false whenever there is no toolbar or no search item.
            this.isActionViewExpanded
        } ?: false

    /**
     * Pages are matched by enum name, so the first page whose type has the filter's name wins.
     * Index 0 is returned when none match.
     */
    fun findPageIndex(filter: HistoryFilter2): Int {
        for (index in pages.indices) {
            if (pages[index].type.name == filter.name) {
                return index
            }
        }
        return 0
    }

    fun shouldRememberLastPage(): Boolean {
        // Only the address book remembers its page, and not when its items include blocked
        // contacts; a null item list counts as not blocked.
        return listData.type != null && listData.type == ContactPickerType.ADDRESS_BOOK &&
            (listData.items == null || !listData.items.contains(ContactEntry.BLOCKED))
    }

    /**
     * Stores the pages, picks the start page and applies its filter.
     */
    fun setPages(pages: List<ActionItemFactory.Item>) {
        this.pages = pages

        // Restore last seen page if applicable
        var defaultPage = zero
        // Lists that do not remember a page always start at page 0.
        if (shouldRememberLastPage()) {
            val lastSeenState = AppUtils.enumValueOrDefault(HistoryFilter2::class.java, "LAST_SEEN_PAGE", HistoryFilter2.LAST_SEEN_PAGE)
            // A configured filter other than LAST_SEEN_PAGE chooses its own page directly and
            // ignores the stored index.
            if (lastSeenState !== HistoryFilter2.LAST_SEEN_PAGE) {
                defaultPage = findPageIndex(lastSeenState)
            } else {
                val lastPage = PreferencesManager.getUserInstance(true).getInt(
                    "contacts_list_lastpage_seen",
                    -1,
                )
                if (lastPage != -1) {
                    // A stored index past the last page falls back to the ALL page. With 4
                    // pages, a stored 2 is kept and a stored 7 becomes the index of ALL.
                    defaultPage = if (lastPage < pages.size) {
                        lastPage
                    } else {
                        findPageIndex(HistoryFilter2.ALL)
                    }
                } else {
                    // With no stored page, the list opens on the ALL page.
                    defaultPage = findPageIndex(HistoryFilter2.ALL)
                }
            }
        }

        // currentPage and the view model filter are set together, so the spinner position and the
        // shown page agree before the refresh.
        currentPage = defaultPage
        setCurrentPage(defaultPage)

        FragmentUtils.refresh(this, true)
    }
}
