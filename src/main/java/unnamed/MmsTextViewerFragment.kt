/*
 * Shows the text content of an MMS file as a list and routes the link, dialog and call actions
 * raised from that text. onActivityCreated reads the fragment arguments and attaches the adapter.
 * It then wires two view-model LiveData streams to toolbar and list observers and asks the view
 * model to load the file. Link taps reach onViewAction, which shows a link dialog or opens the URL
 * in a custom tab. Dialog results come back through dispatchDialogAction, which sends each known
 * dialog id to the presenter and its resultHandler. The presenter exists only from
 * onActivityCreated until onDestroyView; results arriving outside that window go to the base
 * class.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import java.util.Objects
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.locale.CalendarDateDetector
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Acts as the chat-text, toolbar-menu and chat-action callback, and also carries out those
 * actions. The presenter is built from this fragment, and dispatchDialogAction calls through it to
 * methods of the same shape as the overrides below.
 */
@UiThread
class MmsTextViewerFragment : BaseFragment(), ChatTextCallback,
    Toolbar.OnMenuItemClickListener, ChatActionListener {

    companion object {
        /**
         * Mode value for handleCalendarAction that opens the calendar at the event time. Mode 1
         * adds the event instead.
         */
        const val MODE_SHOW_IN_CALENDAR = 0
    }

    /**
     * Set in onCreateView, which runs before onActivityCreated, so the adapter can be attached
     * there.
     */
    lateinit var binding: FragmentListBinding
    private lateinit var mmsViewModel: MmsTextViewerViewModel
    /**
     * Belongs to the fragment rather than the view, so the same adapter instance is reattached
     * each time the view is rebuilt.
     */
    val adapter = MmsTextViewerAdapter()
    /**
     * Read from the chat_uri argument. It is used for the custom-tab fallback and passed to the
     * link dialog.
     */
    private lateinit var chatURI: URI
    private lateinit var customTabsHelper: CustomTabsLauncher
    /**
     * Null before onActivityCreated and after onDestroyView. dispatchDialogAction checks for null
     * and then defers entirely to the base class.
     */
    private var presenter: MmsDialogResultHandler? = null

    /**
     * Set at construction so the tag is ready before onActivityCreated hands it to
     * CustomTabsLauncher.
     */
    init {
        logTag = "MmsTextViewerFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The argument must be present and hold a URI; the cast throws otherwise.
        chatURI = arguments?.getSerializable("chat_uri") as URI

        presenter = MmsDialogResultHandler(this)
        customTabsHelper = CustomTabsLauncher(
            logTag,
            CustomTabsFallbackHandler("external", chatURI)
        )

        binding.recyclerView.adapter = adapter
        // Missing string arguments become empty strings, so loadMmsFileContent never receives null
        // text.
        val searchCriteria = arguments?.getString("search_criteria").orEmpty()
        // Resolves the theme highlight attribute to a resource id and then to a colour int. The
        // colour is passed to the load together with the search criteria.
        val color = ContextCompat.getColor(context!!,
            AttributeManager.INSTANCE.getResourceId(R.attr.colorHighlight)
        )
        val title = arguments?.getString("subject").orEmpty()
        val filePath = arguments?.getString("file_path").orEmpty()
        val contentType = arguments?.getString("charset").orEmpty()
        val encoding = arguments?.getString("encoding").orEmpty()


        // Scoped to this fragment, so repeated onActivityCreated calls get the same view-model
        // instance back.
        mmsViewModel =  ViewModelProvider(this)
            .get(MmsTextViewerViewModel::class.java)

        // Both observers are bound to viewLifecycleOwner, so they stop receiving updates once the
        // view is destroyed.
        mmsViewModel.contentLiveData.observe(
            viewLifecycleOwner,
            ToolbarObserver(this@MmsTextViewerFragment)
        )

        mmsViewModel.contentLines.observe(
            viewLifecycleOwner,
            ListObserver(this@MmsTextViewerFragment)
        )

        // Runs after both observers are registered. The fragment itself is passed as the last
        // argument so the view model can call back into it.
        mmsViewModel.loadMmsFileContent(
            title, filePath, contentType,
            encoding, searchCriteria, color, this
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the container argument is not used.
        binding = FragmentListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, dialog results that arrive while no view exists fall through to the base
        // class in dispatchDialogAction.
        presenter = null
    }

    @SuppressLint("SwitchIntDef")
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Drops menu clicks that arrive after the fragment is no longer alive and reports them as
        // not handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        when (item?.itemId) {
            R.id.menu_copy -> {
                // copy text to clipboard
                val result = mmsViewModel.copyMessageContentToClipBoard(context!!)
                // Results -1 and 0 each show their own snackbar, and any other value shows
                // nothing. The copy item is reported as handled in every case.
                when (result) {
                    -1 -> AppUtils.showSnackbar(
                        activity,
                        2131887109,
                        0
                    )
                    0 -> AppUtils.showSnackbar(
                        activity,
                        2131887130,
                        0
                    )
                    else -> {
                    }
                }
                return true
            }
            else -> return false
        }
    }

    override fun handleCallStartResult(result: Int, blockingWarningAlreadyShown: Boolean,
                                       params: StartCallParams) {
        UiHelper.handleCallStartFailure(this, result, blockingWarningAlreadyShown, params)
    }

    override fun handleDialogAction(
        id: String,
        actionId: String,
        data: BundleParcel
    ) {
        UiHelper.handleResumeStartCallDialog(this, id, actionId, data)
    }

    override fun requestPermissions(callback: Int, action: Runnable, vararg permissions: String) {
        PermissionUtils.requestPermissionsWithAction(callback, activity, action, *permissions)
    }

    override fun openContact(contact: Contact3) {
        context?.let {
            // Runs only while the fragment has a context; otherwise the request is dropped
            // silently.
            unnamed.openContactProfileForContact(it, contact)
        }
    }

    override fun startChat(uri: URI) {
        // For a blocked peer, only an unblock confirmation is shown and no chat is opened on this
        // call.
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlockedPeerHelper.confirmUnblock(
                uri,
                UriEventAdapter(this)
            )
            return
        }

        AnalyticsEvents.trackChatOpened(1, "chat-thread")
        Objects.requireNonNull(AnalyticsManager.getInstance())

        UiLog.debug(logTag, "startChatAction", "open chat for number: $uri")
        // The host activity is finished right after the chat intent is started.
        startActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), uri))
        activity?.finish()
    }

    override fun sendEmail(email: String) {
        // The address goes in as a one-element array; every other optional parameter is left null.
        val intent = SharedHelperHolder.getHelper().createEmailIntent(context, true, null, null, null,
            arrayOf(email), null)
        safeStartActivity(intent)
    }

    override fun createNewContact(phoneNumber: String) {
        val intent = SharedHelperHolder.getHelper().createInsertContactIntent(context, phoneNumber)
        safeStartActivity(intent)
    }

    override fun safeStartActivity(intent: Intent) {
        // When AppUtils.safeStartActivity reports false, the intent is logged and a toast is shown
        // instead of an error.
        if (!AppUtils.safeStartActivity(requireActivity(), intent)) {
            UiLog.warn(logTag, "safeStartActivity", "No application to handle intent. $intent")
            MissedCallNotifier.showToast(2131886111)
        }
    }

    override fun startCall(params: StartCallParams) {
        UiHelper.startCallAndHandle(this, params)
    }

    override fun handleCalendarAction(mode: Int, calendarEvent: DateMatch, eventTitle: String) {
        // Mode 0 opens the calendar at the event timestamp, mode 1 adds the event with eventTitle,
        // and any other mode does nothing. Both branches throw if the fragment has no activity.
        when (mode) {
            MODE_SHOW_IN_CALENDAR -> {
                CalendarDateDetector.launchCalendarIntent(activity!!,
                    SharedHelperHolder.getHelper().buildCalendarTimeIntent(calendarEvent.timeMillis))
            }
            1 -> {
                CalendarDateDetector.addCalendarEvent(activity!!, calendarEvent, eventTitle)
            }
        }
    }

    override fun dispatchDialogAction(
        id: String,
        actionId: String,
        data: BundleParcel
    ): Boolean {
        // A non-null local copy of the field; with no presenter, the whole dispatch goes to the
        // base class.
        val presenter = presenter ?: return super.dispatchDialogAction(id, actionId, data)
        // Set true by each handled id and action pair. An unknown action under a known id leaves
        // it false, so the base class still sees the result.
        var result = false
        when(id) {
            "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE" -> {
                // Only the positive button opens airplane-mode settings. The button choice is
                // passed either way as the second argument of handleCallStartResult.
                val startCall = actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE"
                if (startCall) {
                    val intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent()
                    presenter.resultHandler.safeStartActivity(intent)
                }
                // The code is stored as a Serializable and read as a Number, so any boxed numeric
                // type converts to Int.
                val callResult = (data.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Number).toInt()
                val params = data.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                presenter.resultHandler.handleCallStartResult(
                    callResult, startCall, params
                )
                result = true
            }
            "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val callResult = (data.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Number).toInt()
                val params = data.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                // Only the first peer in the set is considered; next() throws if the peer set is
                // empty.
                val peer = PeerUtils.toUri(params.peers.iterator().next())

                // A null peer or any non-positive button skips unblocking and reports the original
                // call result with false.
                if (peer == null || actionId != "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    presenter.resultHandler.handleCallStartResult(callResult, false, params)
                } else {
                    // The dispatcher holds the call result and params so they can be handled once
                    // unblockPeer2 invokes it.
                    val callback = UnblockResultDispatcher(presenter, callResult, params)
                    BlackListManager.getInstance().unblockPeer2(peer, callback)
                }
                result = true
            }
            "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
            "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION",
            "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT",
            "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED",
            "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE" -> {
                // These dialogs need no decoding here; the raw id, action and bundle are passed on
                // unchanged.
                presenter.resultHandler.handleDialogAction(id, actionId, data)
                result = true
            }
            "sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_CALENDAR" -> {
                when(actionId) {
                    "sg.caltevia.tpg4gvoice.CALENDAR_CREATE_AN_EVENT" -> {
                        val dateLink = data.getParcelable("sg.caltevia.tpg4gvoice.DATE_LINK_OBJECT") as DateMatch
                        // Group chats use the cached subject, or an empty title when nothing is
                        // cached. Other chats use the formatted display name of the URI.
                        var eventTitle: String = ""
                        val urI = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        if (GroupChatUtils.isGroupChatURI(urI)) {
                            val groupChatInfo = GroupChatInfoCache.instance.getCachedInfo(urI)
                            eventTitle = groupChatInfo?.subject ?: ""
                        } else {
                            eventTitle = ContactDisplayNameFormatter.DisplayNameParams().run {
                                peer = urI
                                ContactDisplayNameFormatter().buildDisplayName(this)
                            }.toString()
                        }
                        // Mode 1 adds a calendar event rather than showing the calendar.
                        presenter.resultHandler.handleCalendarAction(1, dateLink, eventTitle)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.CALENDAR_SHOW_IN_CALENDAR" -> {
                        val dateLink = data.getParcelable("sg.caltevia.tpg4gvoice.DATE_LINK_OBJECT") as DateMatch
                        // Showing the calendar needs no title, so an empty string is passed.
                        presenter.resultHandler.handleCalendarAction(MODE_SHOW_IN_CALENDAR, dateLink, "")
                        result = true
                    }
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_PHONE_NUMBER" -> {
                when(actionId) {
                    "sg.caltevia.tpg4gvoice.CHAT" -> {
                        val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        presenter.resultHandler.startChat(uri)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.NEW_CONTACT" -> {
                        // The number arrives as a parcelable, and only its value string is used.
                        val phoneNumber = data.getParcelable("sg.caltevia.tpg4gvoice.PHONE_NUMBER") as PhoneNumber
                        presenter.resultHandler.createNewContact(phoneNumber.value)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.CALL" -> {
                        val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        val callType = (data.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL") as Number).toInt()
                        // The line identity is optional. A missing key gives a null accountId, and
                        // a present key may still hold null.
                        val accountId = if (data.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY"))
                            data.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") as String? else null
                        // Voice calls go through the presenter itself rather than its
                        // resultHandler.
                        presenter.handleCallAction(uri, callType, accountId)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.GO_TO_CONTACT" -> {
                        val contact = data.getParcelable("sg.caltevia.tpg4gvoice.CONTACT") as Contact3
                        presenter.resultHandler.openContact(contact)
                        result = true
                    }
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_LINKIFY_ACTION_ADDRESS" -> {
                when(actionId) {
                    "sg.caltevia.tpg4gvoice.SEND_MESSAGE" -> {
                        val email = data.getSerializable("sg.caltevia.tpg4gvoice.EMAIL") as String
                        presenter.resultHandler.sendEmail(email)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.GO_TO_CONTACT" -> {
                        val contact = data.getParcelable("sg.caltevia.tpg4gvoice.CONTACT") as Contact3
                        presenter.resultHandler.openContact(contact)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.NEW_CONTACT" -> {
                        val email = data.getSerializable("sg.caltevia.tpg4gvoice.EMAIL") as String
                        // The email address is passed to createNewContact, the same method used
                        // for phone numbers, whose intent builder takes it as its phone-number
                        // parameter.
                        presenter.resultHandler.createNewContact(email)
                        result = true
                    }
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CHAT" -> {
                when (actionId) {
                    "sg.caltevia.tpg4gvoice.DEFAULT_VOICE_CALL" -> {
                        val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        val callType = (data.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL") as Number).toInt()
                        val accountId = if (data.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY"))
                            data.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") as String? else null
                        presenter.handleCallAction(uri, callType, accountId)
                        result = true
                    }
                    "sg.caltevia.tpg4gvoice.IP_VIDEO_CALL" -> {
                        val uri = data.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        // The video path builds its own params: a single peer from the URI, the
                        // video-only call type, tech 1 and the chat-thread start point.
                        val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                        val params = StartCallParams.Builder()
                            .peers(CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri)))
                            .callType(callType)
                            .tech(1)
                            .startPoint("chat-thread")
                            .build()
                        EnrichedCallUtils.openUriIfEnabled(COMLibApp.getContext(), uri)
                        // The call starts at once only when both audio and camera permissions are
                        // held. Otherwise the start is wrapped in a Runnable and given to the
                        // permission request with callback code 63.
                        if (!PermissionUtils.hasPermissions(
                                "android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
                            presenter.resultHandler.requestPermissions(
                                63,
                                Runnable { presenter.resultHandler.startCall(params) },
                                "android.permission.RECORD_AUDIO",
                                "android.permission.CAMERA"
                            )
                        } else {
                            presenter.resultHandler.startCall(params)
                        }
                        result = true
                    }
                }
            }
        }
        // The base class is consulted only when no branch above handled the pair.
        return result || super.dispatchDialogAction(id, actionId, data)
    }

    override fun onViewAction(view: View, linkEvent: UrlSpan): Boolean {
        // A link without a URL is reported as not handled, leaving the event to other handlers.
        if (linkEvent.url.isEmpty()) {
            return false
        }
        // If the link dialog takes the link, nothing else happens; otherwise the URL opens in a
        // custom tab. Either way, the tap is reported as handled.
        val intercepted = ChatLinkifyUtils.showLinkDialog(this, linkEvent, chatURI)
        if (!intercepted) {
            // open link in CCT
            customTabsHelper.openUrl(requireContext(), linkEvent.url)
        }
        return true
    }

    override fun filterSpan(text: Spannable, spanStart: Int, spanEnd: Int): Boolean {
        // Accepts every span, whatever its text or position.
        return true
    }
}
