/*
 * Drives a phone dialer screen. Typed digits feed a contact search and a delayed capabilities
 * lookup, and the bottom buttons start a voice call, a chat or a video action, or open a dialog of
 * further actions. The lifecycle sets the order: onCreate reads the pick-participant flag,
 * setupView binds buttons and the contact list, onActivityCreated builds the announcement
 * controller that onResume then dereferences, and onResume refreshes the buttons and re-registers
 * the listeners that onPause removes. Capability and session registration callbacks are matched
 * against the dialed number and replayed on the UI thread, while dialog answers come back through
 * dispatchDialogAction, which starts the chosen call or chat, or refreshes the buttons on dismiss.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryMostUsedContactsFilter
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.api.report.ReportGenericData
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.Collections
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseCircularRevealActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Fragment that is its own listener for contact list rows, digit edits, text changes and session
 * registration events; many helper callbacks are built with this fragment and call back into its
 * public methods, so their signatures are shared with those helpers.
 */
open class CallsDialerFragment : BaseKeypadFragment(), ContactsDialerAdapter.ContactsListener, CallbackListener, ItemListener, DigitsListener,
    TextWatcher, SessionAPI.EventRegistrationCallback {
    /**
     * Overlay found in onActivityCreated under interactionLayout and handed to the base class
     * through getInteractionOverlay; it is null until then.
     */
    var announcementView: InteractionOverlay? = null
    // true when the dialer is opened to pick a participant
    var pickParticipantMode: Boolean = false
    /**
     * List of contacts matching the digits; created in initContactNameView and carries
     * scrollListener while the fragment is resumed.
     */
    var contactsList: ListRecyclerView? = null
    /**
     * Adapter bound to contactsList; searchContacts sets its criteria and listener, and onDestroy
     * unregisters it from the contact manager.
     */
    var contactsAdapter: ContactsDialerAdapter? = null
    /** The most used contacts' own adapter; a MostUsedContactsAdapter made for this dialer sets itself here. */
    lateinit var mostUsedAdapter: MostUsedContactsAdapter
    /**
     * Left bottom button whose icon follows defaultAction; it is hidden for CHAT, MORE and NONE,
     * and in pick mode when the default was CHAT or VIDEO_CALL.
     */
    lateinit var leftActionButton: ImageView
    /**
     * Right bottom button; updateCallButton fills it with the one call type shown by neither the
     * left nor the main button, or with a more icon.
     */
    lateinit var callActionButton: ImageView
    /**
     * Shows the selected contact's name; the name survives a view rebuild through contactName and
     * a process restore through the saved instance state.
     */
    var contactNameView: TextView? = null
    lateinit var addContactButton: View
    /**
     * Main button; updateActionIndicator sets its icon, and the label's dot and text, from the
     * voice call action and SIM line stored for the dialed number.
     */
    lateinit var mainCallButton: ImageView
    lateinit var mainCallLabel: TextView
    /**
     * Optional jump-to-top button; it stays null when the layout lacks it, and scrollListener
     * hides or slides it away on the first drag.
     */
    var scrollToTopButton: View? = null
    /**
     * Button that scrollListener reveals on the first drag of the list; its click handler is
     * CallsDialerClickHandler kind 0.
     */
    lateinit var collapseButton: View
    /**
     * Name kept across view recreation; initContactNameView copies it from the old view before
     * replacing the view reference.
     */
    var contactName: String? = null
    /**
     * Created in onActivityCreated; onResume uses it with a non-null assertion and
     * onSaveInstanceState stores its queue.
     */
    var announcementController: AnnouncementController? = null
    /**
     * Action of the main button, derived from defaultAction in initCallActionButtons;
     * updateCallButton and showMoreActionOptionsDialog both exclude it from the other choices.
     */
    var currentAction: String? = null

    /**
     * On a drag while the collapse button is not yet visible, swaps the scroll-to-top button for
     * the collapse button; once the collapse button shows, later drags skip this block.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (collapseButton.visibility != View.VISIBLE) {
                    // Portrait phones and tablets fade the button out; landscape phones slide it
                    // right by its width plus both horizontal margins, e.g. 48 px wide with 16 px
                    // margins on each side slides 80 px.
                    if (CoreUtils.isDevicePortrait(this@CallsDialerFragment.context) || DeviceUtils.isTablet()) {
                        ViewAnimations.hide(scrollToTopButton, true, true)
                    } else {
                        scrollToTopButton?.let { button ->
                            val params = button.layoutParams as ViewGroup.MarginLayoutParams
                            val buttonWidth = button.width + params.leftMargin + params.rightMargin
                            // Disabled before the slide starts so taps during and after the
                            // animation are ignored.
                            button.isEnabled = false
                            button.isClickable = false
                            ViewCompat.animate(button)
                                .translationX(buttonWidth.toFloat())
                                .setInterpolator(AccelerateInterpolator(1.0f))
                                .setListener(SlideOutAnimatorListener()).start()
                        }
                    }
                    ViewAnimations.show(collapseButton, null)
                }
            }
        }
    }

    /**
     * Delay in milliseconds before processOptions posts its capabilities refresh.
     */
    val delayMillis: Long
    /**
     * True until the main button entrance animation has run once; saved under fab_animation_shown
     * so a restored fragment skips the animation.
     */
    var fabAnimationShown: Boolean
    /**
     * Action of the left button, one of VIDEO_CALL, VOICE_CALL, CHAT, MORE or NONE; pick mode may
     * reset it to NONE in initCallActionButtons.
     */
    var defaultAction: String
    /**
     * Queue for delayed capability requests; onPause and each valid text change drop all of its
     * pending callbacks.
     */
    var handler: Handler

    init {
        delayMillis = 1000L
        logTag = "CallsDialerFragment"
        fabAnimationShown = true
        // resolve the default dialer action, falling back to CHAT
        var action = "CHAT"
        for (annotation in DialerAction::class.java.annotations) {
            if (TextUtils.equals("CHAT", annotation.toString())) {
                action = annotation.toString()
                break
            }
        }
        defaultAction = action
        handler = Handler()
    }

    override fun getAvailableAnnouncementTypes(): Int = 10485568

    /**
     * Only afterTextChanged reacts to edits; the other watcher callbacks are empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun getInteractionOverlay(): InteractionOverlay? = announcementView

    /**
     * Digit changes are pushed to the calls manager as the current number with no call attached.
     */
    override fun onDigitsChanged(number: String) {
        CallsManager.getInstance().updateCallState(null, number)
    }

    /**
     * Runs the announcement's flag intent first, then reacts by id: 64 shows a not-allowed toast
     * when the call policy context is not ready, 1048576 opens general settings, and other ids do
     * nothing more.
     */
    override fun onAnnouncementAction(announcementItem: AnnouncementParams) {
        // Captured before the flag intent runs; the toast below takes this possibly null activity.
        val context = activity
        IntentLauncher.handleFlagIntent(requireActivity(), announcementItem)

        when (announcementItem.id) {
            64 -> if (!CallsPolicyHelper.getInstance().isContextReady(requireContext())) {
                Toast.makeText(context, R.string.callpolicy_call_not_allowed_notification, Toast.LENGTH_SHORT)
                    .show()
            }
            1048576 -> {
                startActivity(SharedHelperHolder.getHelper().createSettingsIntent(requireContext(), "general_settings"))
            }
        }
    }

    /**
     * Does nothing before the view exists; otherwise binds the bottom buttons first, then the name
     * view and list, the digit field and the scroll buttons.
     */
    override fun setupView() {
        if (view == null) {
            return
        }
        // initialize Call Action Buttons
        initCallActionButtons()
        initContactNameView()
        loadDigitsSection()
        initScrollButtons()
    }

    // init left/main/right action button
    private fun initCallActionButtons() {
        // Builds the buttons in the order left, main, right; updateCallButton at the end reads
        // currentAction, so the main button step must come before it.
        if (view != null) {
            //left action button
            leftActionButton = requireView().findViewById<View>(R.id.left_action_button) as ImageView
            // In pick mode a CHAT or VIDEO_CALL default is dropped to NONE and the button hidden
            // without a click handler; a voice default stays usable.
            if (pickParticipantMode && ("CHAT" == defaultAction || "VIDEO_CALL" == defaultAction)) {
                defaultAction = "NONE"
                leftActionButton.visibility = View.INVISIBLE
            } else {
                // Theme attribute for the icon, or -1 when no icon applies; CHAT sets an icon but
                // still hides the button.
                val drawableId = when (defaultAction) {
                    "VIDEO_CALL" -> R.attr.im_icon_button_call_video
                    "VOICE_CALL" -> R.attr.im_icon_button_call
                    "CHAT" -> {
                        leftActionButton.visibility = View.INVISIBLE
                        R.attr.im_icon_actionbar_chat
                    }
                    "MORE", "NONE" -> {
                        leftActionButton.visibility = View.INVISIBLE
                        -1
                    }
                    else -> {
                        // Unknown actions are logged as assertion failures and leave the icon
                        // unchanged, since -1 skips setImageResource.
                        UiLog.logAssertException(IllegalArgumentException("setLeftActionButtonState. Invalid DialerAction=[$currentAction]"))
                        -1
                    }
                }
                if (drawableId != -1) {
                    leftActionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(drawableId))
                }
                // Kind 1 of the shared click handler serves the left button; kind 0 serves the
                // collapse button.
                leftActionButton.setOnClickListener(CallsDialerClickHandler(this, 1))
            }

            //add contact button
            addContactButton = requireView().findViewById(R.id.contact_add)
            // Adding a contact is offered only outside pick mode and only when a contact source
            // exists.
            if (pickParticipantMode || !unnamed.isContactSourceAvailable()) {
                UiLog.debug(
                    logTag,
                    "setDialerBottomButtonsUiComponents",
                    "add contact button is unavailable, hiding button"
                )
                addContactButton.visibility = View.INVISIBLE
            } else {
                addContactButton.visibility = View.VISIBLE
                addContactButton.setOnClickListener(ClickDispatcher3(this))
            }

            // main call button
            mainCallButton = requireView().findViewById<View>(R.id.main_action_button) as ImageView
            mainCallLabel = requireView().findViewById<View>(R.id.main_call_label) as TextView

            // Main action derived from the left action by CallTypeUtils; must be set before
            // updateCallButton and the more dialog read it.
            currentAction = CallTypeUtils.getAlternativeCallType(defaultAction)
            // A long press on the voice call button offers the voice call choices for the dialed
            // number (CapabilitiesUpdateRunnable's selection kind), while its capabilities are asked anew.
            val voiceActionSelection = View.OnLongClickListener {
                // Returns true, consuming the long press, only when the digits form a URI; then
                // that URI's capabilities are refreshed with this fragment as listener and
                // runnable kind 3 is posted.
                UriUtils3.makeUri(getDialedNumber())?.also {
                    CapabilitiesManager.getInstance().refresh(it, this, true)
                    runOnUiThread(CapabilitiesUpdateRunnable(this, it, 3))
                } != null
            }
            // VOICE_CALL, MORE and NONE share the voice icon and get the long-press selector;
            // VIDEO_CALL and CHAT get no long-press handler here.
            val drawableId = when (currentAction) {
                "VIDEO_CALL" -> R.attr.im_icon_action_mainbutton_call_video
                "VOICE_CALL" -> {
                    val attrRes = VoiceCallActionUtils.getAttrRes(0)
                    mainCallButton.setOnLongClickListener(voiceActionSelection)
                    attrRes
                }
                "CHAT" -> R.attr.im_icon_action_mainbutton_chat
                "MORE", "NONE" -> {
                    val attrRes = VoiceCallActionUtils.getAttrRes(0)
                    mainCallButton.setOnLongClickListener(voiceActionSelection)
                    attrRes
                }
                else -> {
                    UiLog.logAssertException(
                        IllegalArgumentException(
                            "updateMainCallActionButtonState. Invalid DialerAction=[$currentAction]"
                        )
                    )
                    VoiceCallActionUtils.getAttrRes(0)
                }
            }
            // Resolves the theme attribute to a drawable id; updateActionIndicator later replaces
            // this icon with the per-SIM one.
            mainCallButton.setImageResource(AttributeManager.INSTANCE.getResourceId(drawableId))

            mainCallButton.setOnClickListener(ClickHandler3(this))

            // right action button
            callActionButton = requireView().findViewById<View>(R.id.right_action_button) as ImageView
            // Initial right button state before any number is known; refreshActionButtons calls it
            // again with the dialed URI.
            updateCallButton(null)
            // Delete key: tap and long-press handlers are wired here, while refreshActionButtons
            // and updateDeleteButton set whether it is enabled.
            val myViewById = requireView().findViewById<View>(R.id.button_delete)
            myViewById.setOnClickListener(ViewClickHandler2(this))
            myViewById.setOnLongClickListener(LongClickHandler4(this))
        }
    }

    /**
     * Sets the main icon, a tinted dot and the label for one voice call action and SIM line;
     * updateActionButtonState passes the stored choice, or 0 and null when the number does not
     * parse.
     */
    fun updateActionIndicator(voiceCallAction: Int, simId: String?) {
        val context = requireContext()
        val attrRes = VoiceCallActionUtils.getAttrResForSim(context, voiceCallAction, simId)
        mainCallButton.setImageResource(AttributeManager.INSTANCE.getResourceId(attrRes))
        var drawable: Drawable? = null

        val color = VoiceCallActionUtils.getLineColor(voiceCallAction, simId)
        // A line color of 0 means no dot, so drawable stays null.
        if (color != 0) {
            val indicatorId = AttributeManager.INSTANCE.getResourceId(R.attr.im_icon_background_dot)
            drawable = ContextCompat.getDrawable(mainCallButton.context, indicatorId)
            drawable?.let { DrawableCompat.setTint(it, color) }
        }
        // The left drawable is replaced every time, so a dot from an earlier number disappears
        // when drawable is null.
        mainCallLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        // Update text according to action type:
        val currentContext = requireContext()
        mainCallLabel.text = VoiceCallActionUtils.getLabelWithSim(currentContext, voiceCallAction, simId)
    }

    // init scroll to top button and collapse button
    private fun initScrollButtons() {

        // Stays null when the layout has no jump button, and scrollListener then skips it.
        scrollToTopButton = requireView().findViewById(R.id.jump_to_top_button)

        collapseButton = requireView().findViewById(R.id.collapse_bottom_sheet_button)
        collapseButton.setOnClickListener(CallsDialerClickHandler(this, 0))
    }

    // load digits section
    private fun loadDigitsSection() {
        // The digit view reports edits to onDigitsChanged; onDestroyView clears this so the view
        // drops its reference to the fragment.
        digitsEditText.listener = this
        // Caps the dialed text at 200 characters; longer input is cut by the filter.
        digitsEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
    }

    // init contact view for dialer
    private fun initContactNameView() {
        // Keeps the name shown by a previous view, if any, so a recreated view shows the same
        // contact.
        if (contactNameView != null) {
            contactName = contactNameView!!.text.toString()
        }
        contactNameView = requireView().findViewById<View>(R.id.contact_name) as TextView
        contactNameView!!.text = contactName
        setEditMode(true)
        if (view != null) {
            val adapter = ContactsDialerAdapter(this)
            contactsAdapter = adapter
            contactsList = (requireView().findViewById<View>(R.id.most_used_contacts_list) as ListRecyclerView)
            contactsList!!.adapter = adapter
            // Data source kind 0 feeds the adapter; kind 1 receives the history lookup in
            // doDialerClickAction.
            adapter.dataSource = ContactsDataSource2(this, 0)
            // Added here and again in onResume after a removal, so the list carries one
            // registration of the listener.
            contactsList!!.addOnScrollListener(scrollListener)
        }
    }

    override fun onAnnouncementDismissed(announcementItem: AnnouncementParams) { }

    /**
     * Routes dialog answers by dialog id and returns true when handled; unknown ids and overflow
     * or selection answers not matched below fall through to the base class.
     */
    override fun dispatchDialogAction(dialogId: String, actionId: String, payload: BundleParcel): Boolean {
        when (dialogId) {
            "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION",
            "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL",
            "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT",
            "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED",
            "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE" -> {
                // These start-call dialogs share one resume handler whose result is shown through
                // handleCallStartResult on the UI thread.
                handleCallStartResult(UiHelper.handleResumeStartCallDialog(this, dialogId, actionId, payload))
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                // The payload must carry both the failed start result and its params; a missing
                // value fails the cast.
                val callStartResult = payload.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int
                val callParams = payload.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams

                // Only the first peer is unblocked: a positive answer with a convertible URI
                // unblocks it and UnblockResultDispatcher gets the stored result and params, any
                // other answer reports the original failure.
                val firstPeer = PeerUtils.toUri(callParams.peers.iterator().next())
                val canContinue = firstPeer != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId
                if (canContinue) {
                    BlackListManager.getInstance().unblockPeer2(
                        firstPeer,
                        UnblockResultDispatcher(this, callStartResult, callParams)
                    )
                } else {
                    handleCallStartResult(UiHelper.handleCallStartFailure(this, callStartResult, false, callParams))
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE" -> {
                // A positive answer tries to open airplane mode settings, toasting when no app
                // handles the intent; either way the failure is then handed to UiHelper with
                // whether settings were opened.
                var startSettingsActivity = false
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                    val intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        MissedCallNotifier.showToast(
                            R.string.callpolicy_call_not_allowed_notification)
                    }
                    startSettingsActivity = true
                }
                val callStartResult = payload.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int
                val callParams = payload.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS") as StartCallParams
                UiHelper.handleCallStartFailure(this, callStartResult, startSettingsActivity, callParams)
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_CALL_DIALER_OVERFLOW" -> {
                // a call action has been selected by the user on the overflow or more call actions dialog
                when (actionId) {
                    "sg.caltevia.tpg4gvoice.DEFAULT_VOICE_CALL" -> {
                        // Voice call chosen from the overflow dialog: call type and optional line
                        // identity come from the payload, and startCallByAction picks the call
                        // path.
                        val peerUri = payload.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        val callType = payload.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL") as Int
                        var lineIdentity: String? = null
                        if (payload.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY")) {
                            lineIdentity = payload.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") as String
                        }
                        startCallByAction(callType, peerUri, lineIdentity)
                        return true
                    }
                    "sg.caltevia.tpg4gvoice.IP_VIDEO_CALL" -> {
                        val peerUri = payload.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        doVideoCall(peerUri)
                        return true
                    }
                    "sg.caltevia.tpg4gvoice.CHAT" -> {
                        val peerUri = payload.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                        startChatAction(peerUri)
                        return true
                    }
                    // dialog closed by the user, refresh bottom buttons
                    "com.calmetra.wmc.dialogs.WMCDialog.DISMISS" -> {
                        refreshActionButtons()
                        return true
                    }
                }
            }
            "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION" -> {
                // a voice call action has been selected by the user, make the call and store the new default
                if (!unnamed.isWmcActionId(actionId)) {
                    // Any action id that is not a generic dialog id counts as a selection; the
                    // chosen type and line are used for this call and also stored as the number's
                    // default.
                    val callType = payload.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL") as Int
                    val peerUri = payload.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    var lineIdentity: String? = null
                    if (payload.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY")) {
                        lineIdentity = payload.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY") as String
                    }
                    startCallByAction(callType, peerUri, lineIdentity)
                    // Stored after starting, so the next main button press and
                    // updateActionButtonState use this choice for the same URI.
                    VoiceCallActionManager.setVoiceCallActionForUri(peerUri, callType, lineIdentity)
                    return true
                }
                // dialog closed by the user, refresh bottom buttons
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS" == actionId) {
                    refreshActionButtons()
                    return true
                }
            }
        }
        // Reached for unknown dialog ids and for overflow or selection actions not matched above.
        return super.dispatchDialogAction(dialogId, actionId, payload)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    /**
     * Each valid number edit cancels pending delayed requests and schedules a priority 6
     * background task through TaskDispatcher; invalid strings leave any pending request in place.
     */
    override fun afterTextChanged(s: Editable) {
        if (UriUtils3.isValidNumberString(s.toString())) {
            // Drops a delayed capability request still queued on handler from an earlier number.
            handler.removeCallbacksAndMessages(null)
            val taskBuilder = WmcTask.Builder(logTag + ".fetchOptions")
            taskBuilder.priority = 6
            taskBuilder.setRunnable(TaskDispatcher(this))
            ThreadManager.execute(taskBuilder.build())
        }
    }

    /**
     * Request code 43 with RESULT_OK clears both the number and the contact name; other results
     * are only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UiLog.debug(logTag, "onActivityResult", "on activity result, requestCode: $requestCode resultCode: $resultCode")

        if (Activity.RESULT_OK == resultCode && 43 == requestCode) {
            clearNumber(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null arguments leave pick mode off; read here so setupView sees the flag when building
        // the buttons.
        pickParticipantMode = arguments != null && requireArguments()
            .getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_OPEN_DIALER_TO_PICK_PARTICIPANT", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calls_dialer, container, false)
    }

    override fun onDestroy() {
        // The adapter stops following contact loads, which rerun its search.
        ContactManager.getInstance().unregisterObserver(contactsAdapter)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the digit listener set in loadDigitsSection before the view goes away.
        digitsEditText.listener = null
        super.onDestroyView()
    }

    /**
     * On any session registration change, rechecks capabilities for the dialed number through
     * runnable kind 0; a number that does not parse is ignored.
     */
    override fun onEventRegistration(
        state: Session.SessionState?,
        error: Session.SessionRegistrationError?,
        subErrorId: Int,
        expires: Int
    ) {
        val number = getDialedNumber()
        val uri = UriUtils3.makeUri(number)
        if (uri == null) {
            return
        }
        runOnUiThread(CapabilitiesUpdateRunnable(this, uri, 0))
    }

    /**
     * Undoes what onResume set up: capability and session listeners, queued delayed requests, the
     * scroll listener and this text watcher.
     */
    override fun onPause() {
        super.onPause()
        unregisterCapabilityListeners()
        handler.removeCallbacksAndMessages(null)
        contactsList?.removeOnScrollListener(scrollListener)
        digitsEditText.removeTextChangedListener(this)
    }

    /**
     * Re-attaches what onPause removed and refreshes the button states; announcementController
     * must already exist, so onActivityCreated has to run before this.
     */
    override fun onResume() {
        super.onResume()
        refreshActionButtons()
        registerCapabilityListeners()
        if (activity != null && view != null && isAdded) {
            SoftKeyboardUtils.hideKeyboard(requireView())
        } else {
            UiLog.warn(logTag, "onResume", "invalid activity or view, impossible to hide keyboard")
        }

        // Feeds a synthetic ACTION_UP to the digit field with touchConsumed reset, then restores
        // the selection the event may have moved.
        digitsEditText?.let {
            it.touchConsumed = false
            val selectionEnd = it.selectionEnd
            val selectionStart = digitsEditText.selectionStart
            val motionEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + 100L, MotionEvent.ACTION_UP, 0f, 0f, 0
            )
            digitsEditText.onTouchEvent(motionEvent)
            digitsEditText.setSelection(selectionStart, selectionEnd)

            // A USERNAME argument refills the digits on each resume while the arguments hold it.
            val arguments1 = arguments
            if (arguments1 != null) {
                arguments1.getString("sg.caltevia.tpg4gvoice.intent.extra.USERNAME")?.let { username ->
                    setNumberText(username)
                }
            }
        }
        // play the main button animation only once
        if (fabAnimationShown) {
            // Cleared before animating so a later resume does not replay it; most used contacts
            // load only once the animation ends.
            fabAnimationShown = false
            ViewAnimations.show(mainCallButton, object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    loadMostUsedContacts()
                }
            })
        } else {
            // No animation: the button is forced to its final scale, alpha and visibility, and
            // most used contacts load right away.
            mainCallButton.scaleX = 1f
            mainCallButton.scaleY = 1f
            mainCallButton.alpha = 1f
            mainCallButton.visibility = View.VISIBLE

            loadMostUsedContacts()
        }

        context
        InCallUtils.INVALID_ID_PATTERN
        val policyHelper = CallsPolicyHelper.getInstance()
        policyHelper.isContextReady(context!!)
        // Drops any queued id 64 announcement, then queues the default policy notification only
        // when contacts exist.
        announcementController!!.removeByType(64)
        if (ContactSyncHelper.INSTANCE.hasContacts()) {
            announcementController!!.addToQueue(PolicyNotificationFactory.createDefaultNotification())
        }
        // setNumberText above runs before this watcher is attached, so the prefilled username does
        // not reach afterTextChanged on this pass.
        digitsEditText.addTextChangedListener(this)
        // Remove-then-add keeps a single registration even when initContactNameView already added
        // the listener.
        contactsList?.removeOnScrollListener(scrollListener)
        contactsList?.addOnScrollListener(scrollListener)
    }

    /**
     * Restores the animation flag and, when the name view is empty, the saved contact name; then
     * finds the overlay and builds the announcement controller, whose restoreState also receives a
     * null bundle on a fresh start.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            fabAnimationShown = savedInstanceState.getBoolean("fab_animation_shown", true)
            if (contactNameView != null
                && TextUtils.isEmpty(contactNameView!!.text)
            ) {
                val s = savedInstanceState.getString("sg.caltevia.tpg4gvoice.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED")
                contactName = s
                contactNameView!!.text = s
            }
        }
        announcementView = (requireView().findViewById<View>(R.id.interactionLayout) as InteractionOverlay?)
        val controller = AnnouncementController(this, this, ConnectivityStateMachine())
        announcementController = controller
        controller.restoreState(savedInstanceState)
    }

    /**
     * Capabilities callback; handleCapabilitiesUpdate ignores it unless the URI matches the dialed
     * number.
     */
    override fun onUriUpdated(uri: URI, isSelf: Boolean) {
        UiLog.debug(logTag, "onCapabilitiesUpdate", "on capabilities updated: $uri")
        handleCapabilitiesUpdate(uri)
    }

    /**
     * Uses cached capabilities at once when present, then posts a refresh after delayMillis (1000
     * ms) on handler, so onPause or the next valid edit can cancel it.
     */
    fun processOptions(dialedNumber: String) {
        val uri = UriUtils3.makeUri(dialedNumber)
        if (uri == null) {
            LogHelper.logError("Invalid URI for ", dialedNumber, logTag, "processOptions")
            return
        }
        // attempt to get current capabilities and update immediately
        if (CapabilitiesManager.getInstance().getEntry(uri) != null) {
            handleCapabilitiesUpdate(uri)
        }
        // request capabilities update
        handler.postDelayed(CapabilitiesRunnable2(uri, 0), delayMillis)
    }

    /**
     * Saves the animation flag, a non-empty contact name and the announcement queue;
     * onActivityCreated reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("fab_animation_shown", fabAnimationShown)
        if (contactNameView != null
            && TextUtils.isEmpty(contactNameView!!.text).not()
        ) {
            outState.putString("sg.caltevia.tpg4gvoice.intent.extra.CALLS_DIALER_CONTACT_NAME_SELECTED", contactNameView!!.text.toString())
        }
        announcementController?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * called when a user interact with the dialPad
     */
    fun doDialerClickAction(dialerAction: String?) {
        // Empty digits load the single newest non-group, non-spam history entry of type 8 into
        // data source kind 1; otherwise the number becomes a URI and the action picks the path.
        val currentNumber = getDialedNumber()
        if (TextUtils.isEmpty(currentNumber)) {
            UiLog.debug(logTag, "doDialerClickAction", "Loading last called number")
            val filter = HistoryFilter()
            filter.setTypes(8)
            filter.setCount(1L)
            // offset to retrieve the most recent entry
            filter.setOffset(0L)
            filter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT)
            filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM)
            val api = COMLibApp.comLibCoreInstance().apis()
            val historyApi = api.history()
            historyApi.loadChatList(ContactsDataSource2(this, 1), filter)
        } else {
            UiLog.debug(logTag, "doDialerClickAction", "dialerAction=$dialerAction currentNumber=$currentNumber")
            // A null URI ends with an invalid-number toast and no action.
            val uri = UriUtils3.makeUriWithMailFallback(currentNumber, CallUtils.isNotEmpty(currentNumber))

            if (uri == null) {
                MissedCallNotifier.showToast(R.string.dialer_invalid_number)
            } else {
                when (dialerAction) {
                    "VIDEO_CALL" -> {
                        doVideoCall(uri)
                    }
                    "VOICE_CALL", "NONE" -> {
                        // NONE behaves like VOICE_CALL: the per-number stored call type and line
                        // choose the call.
                        val voiceCallActionOption = VoiceCallActionManager.getVoiceCallActionForUri(uri)
                        startCallByAction(voiceCallActionOption.voiceCallType, uri, voiceCallActionOption.lineIdentity)
                    }
                    "CHAT" -> {
                        // Chat first shows a non-cancelable please-wait dialog, then refreshes
                        // capabilities; ChatCapabilityCallback receives the result together with
                        // the typed number.
                        val progressDialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_FETCHING_CHAT_CAPABILITIES")
                        val textBuilder = ProgressTextBuilder()
                        textBuilder.setTextRes(R.string.generic_please_wait)
                        progressDialog.setBottomViewType(textBuilder)
                        progressDialog.cancelable = false
                        unnamed.showDialog(this, progressDialog.build())

                        CapabilitiesManager.getInstance().refresh(
                            UriUtils3.makeUri(currentNumber)!!,
                            ChatCapabilityCallback(this, currentNumber),
                            false
                        )
                    }
                    "MORE" -> {
                        // MORE opens the overflow dialog in its progress state and asks for fresh
                        // capabilities with this fragment as listener.
                        val peer = UriUtils3.makeUri(currentNumber)
                        showMoreActionOptionsDialog(true)
                        UiLog.debug(logTag, "doMoreClickAction", "request capabilities fetch to: $peer")
                        CapabilitiesManager.getInstance().refresh(peer!!, this, true)
                    }
                    else -> {
                        UiLog.logAssertException(
                            IllegalArgumentException(
                            "doDialerClickAction. Invalid DialerAction=[$currentAction]"))
                    }
                }
            }
        }
    }

    /**
     * Maps stored voice call types: 1 and 3 go through doVoiceCallWithType, 2 and 4 through
     * doVoiceCall, with 3 and 4 passing true as the enriched-call flag; 0 only warns and other
     * values do nothing.
     */
    fun startCallByAction(callType: Int, peer: URI, lineIdentity: String?) {
        when (callType) {
            0 -> UiLog.warn(logTag, "startVoiceCall", "Invalid default call action")
            1 -> doVoiceCallWithType(peer, false, lineIdentity)
            2 -> doVoiceCall(peer, false, lineIdentity)
            3 -> doVoiceCallWithType(peer, true, lineIdentity)
            4 -> doVoiceCall(peer, true, lineIdentity)
        }
    }

    /**
     * video calls are not available, notify the user
     */
    fun doVideoCall(uri: URI) {
        UiLog.debug(logTag, "doVideoCall", "start video call for number: $uri")
        MissedCallNotifier.showToast(R.string.post_editor_app_unavailable)
    }

    /**
     * start a voice only call with the given line identity
     */
    fun doVoiceCall(uri: URI, isVideoCall: Boolean, lineIdentity: String?) {
        // Checks in order: voice availability, a blocked peer (unblock prompt with callback kind
        // 1), and the record-audio permission unless the call is enriched; only then builds tech 1
        // params with the line identity and an empty phone account.
        UiLog.debug(logTag, "doVoiceCall", "uri: $uri")
        if (!CallSettings.isVoiceCallAvailable()) {
            MissedCallNotifier.showToast(R.string.post_editor_app_unavailable)
            return
        }
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlockedPeerHelper.confirmUnblock(uri, UriResultCallback2(this, uri, isVideoCall, lineIdentity, 1))
            return
        }
        // A false result stops here; UriActionTask kind 1 is handed the same arguments as this
        // call.
        if (!isVideoCall && !CallUtils.ensureRecordAudioPermission(this, UriActionTask(this, uri, isVideoCall, lineIdentity, 1))) {
            return
        }
        // Single-peer set; the guard throws when the conversion leaves the set empty.
        val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }
        val callParams = StartCallParams()
        callParams.peers = peers
        callParams.tech = 1
        callParams.callType = callType
        callParams.subject = null
        callParams.useEnrichCall = isVideoCall
        callParams.showWarningDialogs = true
        callParams.callerId = "dialer"
        callParams.useActionCall = true
        callParams.phoneAccountId = ""
        callParams.lineIdentity = lineIdentity
        startCall(callParams)
    }

    /**
     * start a voice call using the given phone account
     */
    fun doVoiceCallWithType(uri: URI, isVideoCall: Boolean, phoneAccountId: String?) {
        // Same flow as doVoiceCall without the availability check, using kind 0 callbacks and the
        // Bluetooth connect permission; the third argument fills phoneAccountId, null becoming
        // empty, while lineIdentity stays null and tech is 2.
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlockedPeerHelper.confirmUnblock(uri, UriResultCallback2(this, uri, isVideoCall, phoneAccountId, 0))
            return
        }
        if (!CallUtils.ensureBluetoothConnectPermission(this, UriActionTask(this, uri, isVideoCall, phoneAccountId, 0))) {
            return
        }
        val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val accountId = phoneAccountId ?: ""
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }
        val callParams = StartCallParams()
        callParams.peers = peers
        callParams.tech = 2
        callParams.callType = callType
        callParams.subject = null
        callParams.useEnrichCall = isVideoCall
        callParams.showWarningDialogs = true
        callParams.callerId = "dialer"
        callParams.useActionCall = true
        callParams.phoneAccountId = accountId
        callParams.lineIdentity = null
        startCall(callParams)
    }

    /**
     * do a start call request and handle the result
     */
    fun startCall(startParams: StartCallParams) {
        // UiHelper starts the call and returns a result code, which handleCallStartResult shows on
        // the UI thread.
        val result = UiHelper.startCallAndHandle(this, startParams)
        handleCallStartResult(result)
    }

    /**
     * handle the result of a call start request on the UI thread
     */
    fun handleCallStartResult(result: Int) {
        UiLog.debug(logTag, "handleCallStartResult", "call start result=$result")
        // Posting through runOnUiThread lets callers off the UI thread report results too.
        runOnUiThread(ActionRunnable4(this, result))
    }

    /**
     * do a chat action for the current dialer number
     */
    @UiThread
    fun startChatAction(uri: URI) {
        // Blocked peers get an unblock prompt first; otherwise analytics are reported on a worker
        // task, the chat opens, and the number is cleared before the dialer closes.
        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlockedPeerHelper.confirmUnblock(uri, UriEventAdapter(this))
            return
        }
        val data: ReportGenericData = AnalyticsEvents.trackMessage(1, "dialer")
        val taskBuilder = WmcTask.Builder(logTag + ".reportAnalytics")
        taskBuilder.setRunnable(BackPressedAction(data))
        ThreadManager.execute(taskBuilder.build())

        UiLog.debug(logTag, "startChatAction", "open chat for number: $uri")
        startActivity(SharedHelperHolder.getHelper().createChatIntent(requireActivity(), uri))
        clearNumber(true)
        finishDialer()
    }

    /**
     * update the call button
     */
    fun updateCallButton(uri: URI?) {
        // Shows the call type that neither the left nor the main button shows: if the available
        // types minus both hold VIDEO_CALL and CHAT the button becomes MORE, a lone VOICE_CALL
        // shows the call icon, and an empty list hides it.
        val defaultCallTypes = defaultAction
        val currentCallType = currentAction
        val remainingCallTypes = CallTypeUtils.getAvailableCallTypes() as ArrayList<String>
        remainingCallTypes.remove(defaultCallTypes)
        remainingCallTypes.remove(currentCallType)
        // picking a participant only allows voice actions
        if (pickParticipantMode) {
            remainingCallTypes.remove("VIDEO_CALL")
            remainingCallTypes.remove("CHAT")
        }
        val secondaryAction = when {
            remainingCallTypes.isEmpty() -> "NONE"
            remainingCallTypes.size == 1 -> remainingCallTypes[0]
            else -> "MORE"
        }
        when (secondaryAction) {
            "VIDEO_CALL" -> {
                callActionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.im_icon_button_call_video))
                callActionButton.isEnabled = canStartVideoCall(uri)
            }
            "VOICE_CALL" -> {
                callActionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.im_icon_button_call))
                callActionButton.isEnabled = true
            }
            "MORE" -> {
                callActionButton.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.im_icon_button_more))
                callActionButton.isEnabled = true
            }
            else -> {
                // Hidden buttons return here, so they keep their old click listener.
                callActionButton.visibility = View.INVISIBLE; return
            }
        }
        callActionButton.visibility = View.VISIBLE
        // The click dispatcher gets the chosen action, so MORE and a single call type share one
        // listener class.
        callActionButton.setOnClickListener(ClickDispatcher(this, secondaryAction))
    }

    fun canStartVideoCall(uri: URI?): Boolean {
        // Only URIs with a numeric username pass this first check.
        if (!UriUtils3.hasNumericUsername(uri)) {
            return false
        }
        Collections.singletonList(uri)
        return !CollectionUtils2.isEmptyCollection(null)
    }

    /**
     * show the more action option dialog
     */
    @UiThread
    fun showMoreActionOptionsDialog(showProgress: Boolean) {
        // Needs an attached context and a parseable dialed number; otherwise returns without
        // showing a dialog.
        if (context == null) {
            return
        }
        val uri = UriUtils3.makeUri(getDialedNumber())
        if (uri == null) {
            UiLog.error(logTag, "showMoreActionOptionsDialog", "invalid peer")
            return
        }
        // remove default action and current button action, for example if both the call and message are displayed, do not
        // allow the user to start call or message from the more action options
        val displayedContactActions = removeDisplayedActions(removeDisplayedActions(974, defaultAction), currentAction!!)

        // in case contact has a voice call available, add a preference action
        val voiceCallActionOption = if (Bits.intersects(displayedContactActions.toLong(), 650L))
            // With defaultAction CHAT and currentAction VOICE_CALL, 974 (0x3CE) loses 0x40 then
            // 0x28A, leaving 0x104 = 260; 260 and 650 (0x28A) share no bit, so the option with
            // type 0 and no line is used.
            VoiceCallActionManager.getVoiceCallActionForUri(uri)
        else
            VoiceCallActionOption(0, null, false)
        val dialog = RichMessageFactory.createMessage("sg.caltevia.tpg4gvoice.CALLS_CALL_DIALER_OVERFLOW", R.string.generic_more)

        CallUtils.dispatchCallActions(context, displayedContactActions, voiceCallActionOption, dialog, uri, showProgress)
        unnamed.showDialog(this, dialog)
    }

    /**
     * Clears the mask bits tied to one action; MORE, NONE and other values are logged and leave
     * the mask unchanged. E.g. 974 (0x3CE) with VIDEO_CALL loses 0x104 and gives 0x2CA = 714.
     */
    fun removeDisplayedActions(list: Int, contactListAction: String): Int {
        var displayedContactActions = list
        when (contactListAction) {
            "VIDEO_CALL" -> {
                displayedContactActions = displayedContactActions and 0x104.inv()
            }
            "VOICE_CALL" -> {
                displayedContactActions = displayedContactActions and 0x28a.inv()
            }
            "CHAT" -> {
                displayedContactActions = displayedContactActions and 0x40.inv()
            }
            else -> {
                LogHelper.logError("Unhandled dialerAction=", contactListAction, logTag, "removeDisplayedActions")
            }
        }
        return displayedContactActions
    }

    /**
     * allow a voice call action to be chosen by the user
     */
    fun showVoiceActionSelection(peer: URI, showProgress: Boolean) {
        // Transient selection dialog; its answer returns as CALLS_VOICE_ACTION_SELECTION in
        // dispatchDialogAction, which places the call and stores the choice.
        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")
        dialog.setTitle(R.string.calls_phone_number_preferred_call_action)
        dialog.transient = true
        val dialog2 = dialog.build()
        VoiceCallActionUtils.showStartVoiceCallSelectorDialog(requireContext(), dialog2, peer, showProgress)
        unnamed.showDialog(this, dialog2)
    }

    fun finishDialer() {
        // Does nothing once the fragment is no longer alive; circular reveal hosts are flagged and
        // finished after their transition, other activities finish directly.
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }
        val activity = requireActivity()
        if (activity is BaseCircularRevealActivity) {
            activity.mFinishRequested = true
            activity.supportFinishAfterTransition()
        } else {
            activity.finish()
        }
    }

    /**
     * Ignores updates for other numbers; a match posts CapabilitiesUpdateRunnable kind 0 to the UI
     * thread.
     */
    fun handleCapabilitiesUpdate(peer: URI) {
        UiLog.debug(logTag, "handleCapabilitiesUpdate", "")
        if (!URIUtils.compare(UriUtils3.makeUri(getDialedNumber()), peer)) {
            return
        }
        runOnUiThread(CapabilitiesUpdateRunnable(this, peer, 0))
    }

    fun registerCapabilityListeners() {
        // Session registration events are subscribed only while the digits form a URI.
        UriUtils3.makeUri(getDialedNumber())?.let { uri ->
            CapabilitiesManager.getInstance().unregisterListener(uri, this)
            COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        }
    }

    fun unregisterCapabilityListeners() {
        CapabilitiesManager.getInstance().setStore(this)
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
    }

    /**
     * trigger a refresh for all the bottom action buttons
     */
    @UiThread
    fun refreshActionButtons() {
        // Empty digits clear the name and disable every bottom button; otherwise add-contact
        // follows the numeric username, delete stays enabled, and a valid number string drives the
        // right and left buttons.
        if (view == null) {
            return
        }
        val deleteButton = requireView().findViewById<ImageView>(R.id.button_delete)
        val dialedNumber = getDialedNumber()
        // disable the buttons
        if (TextUtils.isEmpty(dialedNumber)) {
            // Relies on setupView having created the name view.
            contactNameView!!.text = ""

            addContactButton.isEnabled = false
            updateActionButtonState()
            leftActionButton.isEnabled = false
            callActionButton.isEnabled = false
            deleteButton.isEnabled = false
            return
        }
        // validate the URI
        val uri = UriUtils3.makeUri(dialedNumber)
        addContactButton.isEnabled = UriUtils3.hasNumericUsername(uri)
        // always allow delete
        deleteButton.isEnabled = true
        // enable/disable buttons based on @dialedNumber user interaction
        if (UriUtils3.isValidNumberString(dialedNumber)) {
            // update call button
            updateCallButton(uri)
            // update left action button
            when (defaultAction) {
                "VIDEO_CALL" -> {
                    // enable/disable video call based on number validation and if it has numeric username
                    leftActionButton.isEnabled = canStartVideoCall(uri)
                }
                "CHAT" -> {
                    leftActionButton.isEnabled = false
                }
                else -> {
                    // Voice, more and none defaults remove the left button with GONE, unlike the
                    // INVISIBLE set during setup.
                    leftActionButton.visibility = View.GONE
                }
            }
        } else {
            callActionButton.isEnabled = false
            // disable chat/video call button
            leftActionButton.isEnabled = false
        }
        // Runs on both non-empty paths so the main icon tracks the number's stored action.
        updateActionButtonState()
    }

    fun updateActionButtonState() {
        // Runs only when the main action is one listed in DIALER_ACTIONS; a video or chat main
        // button keeps its icon.
        if (!DIALER_ACTIONS.contains(CallTypeUtils.getAlternativeCallType(defaultAction))) {
            return
        }
        val dialedNumber = getDialedNumber()
        val uri = UriUtils3.makeUri(dialedNumber)
        if (uri == null) {
            // A number that does not parse shows action 0 with no SIM line.
            updateActionIndicator(0, null)
        } else {
            val actionOption = VoiceCallActionManager.getVoiceCallActionForUri(uri)
            updateActionIndicator(actionOption.voiceCallType, actionOption.lineIdentity)
        }
    }

    /** The delete key is enabled only while digits are typed (UiCallbackDispatcher calls it on each change). */
    @UiThread
    fun updateDeleteButton() {
        val deleteButton = view?.findViewById<ImageView>(R.id.button_delete) ?: return
        deleteButton.isEnabled = !TextUtils.isEmpty(getDialedNumber())
    }

    /**
     * Stores raw and normalized criteria on the adapter, makes this fragment its listener and
     * registers it for contact cache loads.
     */
    fun searchContacts(criteria: String) {
        val normalizedCriteria = unnamed.normalizePhoneNumber(criteria)
        contactsAdapter!!.searchState = SearchCriteria(criteria, normalizedCriteria, false, false, false)
        val adapter = contactsAdapter!!
        adapter.listener = this@CallsDialerFragment
        ContactManager.getInstance().addCacheLoadedListener(adapter)
    }

    fun loadMostUsedContacts() {
        // Asks history for up to 20 non-spam most used contacts within a valid period of 720;
        // TaggedCallbackHandler receives the result.
        val filter = HistoryMostUsedContactsFilter()
        filter.setSpamAllowed(false)
        filter.setCount(20L)
        filter.setValidPeriod(720L)
        HistoryApiProvider.getHistoryApi().searchMostUsedContacts(TaggedCallbackHandler(this@CallsDialerFragment), filter)
    }

    /** A tapped contacts list row: its contact's name and number become the dialed contact. */
    override fun onContactPointSelected(contactPoint: ParameterItem, position: Int) {
        // A position out of range or a row that is not a contact point gives a null name, and only
        // the number is used; the row's timestamp is passed as the contact id.
        val item = contactsAdapter?.items?.getOrNull(position)
        val contact = (item as? ContactPointItem)?.let { ContactManager.getInstance().getContactById(it.timestamp) }
        onContactSelected(contact?.displayName, contactPoint as PhoneNumber)
    }

    fun onContactSelected(contactName: String?, number: PhoneNumber) {
        // Clears old digits first, sets the name, then the number, then searches by the normalized
        // number.
        if (digitsEditText.length() != 0) {
            digitsEditText.setText("")
        }
        this.contactName = contactName
        setNumberText(number.value)
        // The number is normalized here and again inside searchContacts.
        searchContacts(unnamed.normalizePhoneNumber(number.value))
    }

    @UiThread
    fun clearNumber(resetContact: Boolean) {
        // resetContact true empties digits and name; false keeps only the text from the cursor
        // onward, e.g. 12345 with the cursor at 2 leaves 345.
        val numberText = digitsEditText
        if (numberText == null) {
            UiLog.warn(logTag, "clearNumber", "invalid digits view")
            return
        }
        if (resetContact) {
            numberText.setText("")
            contactNameView?.text = ""
        } else {
            numberText.setText(numberText.text!!.subSequence(digitsEditText.selectionStart, numberText.text!!.length))
        }
    }

    companion object {
        // default actions for which the main button shows the voice call action indicator
        @JvmField
        val DIALER_ACTIONS: List<String> = listOf("VOICE_CALL", "NONE", "MORE")
    }
}
