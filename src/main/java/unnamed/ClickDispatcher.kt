/*
 * Routes clicks from many screens through one View.OnClickListener: dialogs, call controls, the
 * call log and its details, the dialpad, chatbot suggestions, chips and menus, file transfers and
 * media lists. Each constructor stores a fixed kind code with an owner and a target. onClick
 * switches on that code, casts owner and target back to the types that constructor took, and runs
 * the matching handler. An instance keeps no state beyond those three fields. Handlers that need a
 * row read its position when the click arrives and do nothing when it is -1 or, for some, out of
 * range.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.calmetra.wmc.dialogs.ui.WMCDialogFragment
import com.calmetra.wmc.uicomponents.font.FontCheckBox
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.calls.enriched.ui.OptionsAdapter
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallDisplayView
import sg.caltevia.tpg4gvoice.calls.ui.CallDetailsActivity
import sg.caltevia.tpg4gvoice.components.LoadingImageView
import sg.caltevia.tpg4gvoice.components.actionbar.CustomActionsBar
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.mediaexchange.preview.MediaExchangePreviewActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Shared click listener: [kind] selects which handler runs for the captured [owner] and [target].
 */
class ClickDispatcher : View.OnClickListener {
    /**
     * kind is fixed by whichever constructor ran, and it alone picks the branch in onClick.
     * Several owner types have two constructors (CallsOngoingControlFragment 14/15, SuggestionsAdapter
     * 19/20, RichCardActionsBinder 22/23, ChatActionsAdapter 25/26), so the target's static type
     * decides the handler; changing a target type at a call site silently changes behaviour.
     */
    val kind: Int
    /**
     * Both owner and target are stored as Any? and cast back in onClick to the types the matching
     * constructor accepted. Each constructor writes kind together with these two fields, and that
     * pairing is what keeps the casts in onClick from throwing ClassCastException.
     */
    val owner: Any?
    val target: Any?

    constructor(owner: WMCDialogFragment, target: DialogAction) {
        // Kind 0 is a dialog button. onClick passes the action's id and its data bundle first to
        // collectResultData and then to sendResult.
        this.kind = 0
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 1 copies the box's isChecked value, read when the click is handled, into the option. No
     * other state is touched.
     */
    constructor(owner: DialogOption, target: FontCheckBox) {
        this.kind = 1
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 2 is a generic row listener. The callback is invoked with the holder's adapter position
     * and its item view type, in that order.
     */
    constructor(owner: RecyclerView.ViewHolder, target: Function2<*, *, *>) {
        this.kind = 2
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 3 uses the toolbar only as the Context for the main-screen intent. The restore
     * fragment's activity is always finished.
     */
    constructor(owner: RestoreFragment, target: CustomToolbar) {
        this.kind = 3
        this.owner = owner
        this.target = target
    }

    /**
     * In kind 4 the participant URI serves two purposes: it is the key for the contact lookup and,
     * when no contact matches, the source of the username that is dialled.
     */
    constructor(owner: ConferenceParticipantsAdapter, target: URI) {
        this.kind = 4
        this.owner = owner
        this.target = target
    }

    constructor(owner: MentionsAdapter, target: View) {
        this.kind = 5
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 7 and the other holder-based kinds read the position from the holder at click time, not
     * at bind time. A row therefore still maps to the right item after inserts or moves.
     */
    constructor(owner: OptionsAdapter, target: OptionsAdapter.ItemViewHolder) {
        this.kind = 7
        this.owner = owner
        this.target = target
    }

    constructor(owner: DeliveryInfoAdapter, target: DeliveryInfoAdapter.BasicViewHolder) {
        this.kind = 8
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallDetailsFragment, target: Contact3) {
        this.kind = 9
        this.owner = owner
        this.target = target
    }

    constructor(owner: StringListAdapter, target: StringListAdapter.ItemViewHolder) {
        this.kind = 10
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallsIngoingControlFragment, target: LoadingImageView) {
        this.kind = 11
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallsLogAdapter, target: CallsLogAdapter.CallEntryViewHolder) {
        this.kind = 12
        this.owner = owner
        this.target = target
    }

    constructor(owner: OngoingCallActionsFragment, target: CustomActionsBar) {
        this.kind = 13
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallsOngoingControlFragment, target: LoadingImageView) {
        this.kind = 14
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallsOngoingControlFragment, target: View) {
        this.kind = 15
        this.owner = owner
        this.target = target
    }

    constructor(owner: MostUsedContactsAdapter, target: RecyclerView.ViewHolder) {
        this.kind = 16
        this.owner = owner
        this.target = target
    }

    constructor(owner: CallsDialerFragment, target: String) {
        this.kind = 17
        this.owner = owner
        this.target = target
    }

    constructor(owner: PersistentMenuViewHolder, target: ChatbotSuggestion) {
        this.kind = 18
        this.owner = owner
        this.target = target
    }

    constructor(owner: SuggestionsAdapter, target: BaseParcelableItem) {
        this.kind = 19
        this.owner = owner
        this.target = target
    }

    constructor(owner: SuggestionsAdapter, target: StringPairParcelable) {
        this.kind = 20
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 21 checks whether the transfer is complete only when the click arrives. The same
     * listener opens the file through FileUtils.openFile before completion and through the in-app
     * preview once the transfer has completed.
     */
    constructor(owner: FileTransferChatItem<*>, target: FileTransferInfo) {
        this.kind = 21
        this.owner = owner
        this.target = target
    }

    constructor(owner: RichCardActionsBinder, target: StringPairParcelable) {
        this.kind = 22
        this.owner = owner
        this.target = target
    }

    constructor(owner: RichCardActionsBinder, target: BaseParcelableItem) {
        this.kind = 23
        this.owner = owner
        this.target = target
    }

    constructor(owner: ChatActionsAdapter, target: ChatAction) {
        this.kind = 25
        this.owner = owner
        this.target = target
    }

    constructor(owner: ChatActionsAdapter, target: ChatActionsAdapter.ViewHolder) {
        this.kind = 26
        this.owner = owner
        this.target = target
    }

    /**
     * In kind 27 the target is the row's own view. Its position is looked up through the adapter's
     * recyclerView when the click arrives.
     */
    constructor(owner: MediaGridAdapter, target: View) {
        this.kind = 27
        this.owner = owner
        this.target = target
    }

    constructor(owner: FolderListAdapter, target: FolderListAdapter.ItemViewHolder) {
        this.kind = 28
        this.owner = owner
        this.target = target
    }

    /**
     * Kind 29 has no case of its own in onClick. It is handled by the final else branch.
     */
    constructor(owner: ForwardMessageAdapter, target: View) {
        this.kind = 29
        this.owner = owner
        this.target = target
    }

    /**
     * Kinds 30 and 31 split one chip list by target type. A StringPairParcelable chip is handled
     * as a reply, and a BaseParcelableItem chip as an action.
     */
    constructor(owner: ChatbotChipsHolder.ChipListAdapter, target: StringPairParcelable) {
        this.kind = 30
        this.owner = owner
        this.target = target
    }

    constructor(owner: ChatbotChipsHolder.ChipListAdapter, target: BaseParcelableItem) {
        this.kind = 31
        this.owner = owner
        this.target = target
    }

    constructor(owner: StoreAdapter, target: StickerMessageItem) {
        this.kind = 32
        this.owner = owner
        this.target = target
    }

    constructor(owner: StoreAdapter, target: StoreAdapter.ImageItemHolder) {
        this.kind = 33
        this.owner = owner
        this.target = target
    }

    /**
     * Runs the handler chosen by kind on every click. Only kind 14 reads v, and only for a debug
     * log; every other handler works from owner and target alone.
     */
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val dialogFragment = this.owner as WMCDialogFragment
                val dialogAction = this.target as DialogAction
                val actionId = dialogAction.id
                val options = dialogAction.data
                // collectResultData runs first, with the same id and bundle that sendResult then
                // delivers for this action.
                dialogFragment.collectResultData(actionId, options)
                dialogFragment.sendResult(actionId, bundleParcel = options)
            }

            1 -> {
                val dialogOption = this.owner as DialogOption
                val fontCheckBox = this.target as FontCheckBox
                dialogOption.isChecked = fontCheckBox.isChecked
            }

            2 -> {
                val viewHolder = this.owner as RecyclerView.ViewHolder
                val onClickEvent = this.target as Function2<Any?, Any?, Any?>
                // adapterPosition is -1 (RecyclerView.NO_POSITION) when the holder has no current
                // position, for example while its row is being removed. Such clicks are ignored.
                val adapterPosition = viewHolder.adapterPosition
                if (adapterPosition != -1) {
                    // Example: a click on the third row, whose view type is 1, calls
                    // onClickEvent(2, 1). Both arguments reach the callback as boxed Ints through
                    // the unchecked Function2<Any?, Any?, Any?> cast.
                    onClickEvent.invoke(adapterPosition, viewHolder.itemViewType)
                }
            }

            3 -> {
                val restoreFragment = this.owner as RestoreFragment
                val customToolbar = this.target as CustomToolbar

                // When the restore screen is the task root, finishing it alone would close the
                // task, so the main-screen intent is started first. The activity!! access throws
                // NullPointerException if the fragment is detached.
                if (restoreFragment.activity!!.isTaskRoot) {
                    restoreFragment.startActivity(SharedHelperHolder.getHelper().createMainIntent(customToolbar.getContext()))
                }
                // finish runs in both cases. When the restore screen is not the root, the activity
                // beneath it comes back into view.
                restoreFragment.activity!!.finish()
            }

            4 -> {
                val uriListAdapter = this.owner as ConferenceParticipantsAdapter
                val uri = this.target as URI
                // A participant with a known contact opens that contact's profile. Otherwise the
                // URI's username is dialled, but only if DeviceUtils.canPlaceCall allows it; if it
                // does not, the click does nothing.
                val contactFromContactIdentity = unnamed.getContactByUri(uri)
                if (contactFromContactIdentity != null) {
                    unnamed.openContactProfileForContact(uriListAdapter.context, contactFromContactIdentity)
                } else if (DeviceUtils.canPlaceCall()) {
                    val callIntent = SharedHelperHolder.getHelper().createCallIntent(uriListAdapter.context, uri.getUsername())
                    // A false result from safeStartActivity means no app accepted the call intent.
                    // The error is logged and a short toast is shown (duration 0 is
                    // Toast.LENGTH_SHORT).
                    if (!AppUtils.safeStartActivity(uriListAdapter.context, callIntent)) {
                        UiLog.error("ConferenceParticipantsAdapter", "setParticipantView.setOnClickListener", "No application to handle intent. $callIntent")
                        Toast.makeText(uriListAdapter.context, R.string.activity_contacts_contact_details_cannot_make_call, 0).show()
                    }
                }
            }

            5 -> {
                val mentionsAdapter = this.owner as MentionsAdapter
                val view = this.target as View
                // The row's current position; a stale one (the list changed since) is dropped.
                val position = mentionsAdapter.recyclerView!!.getChildAdapterPosition(view)
                // getChildAdapterPosition returns -1 for a view that is no longer bound, and the
                // upper bound guards against items having shrunk since layout; in either case
                // nothing happens. singleItem is cast to TransferItem, so an item of another type
                // throws here.
                if (position >= 0 && position < mentionsAdapter.items.size) {
                    // A picked row inserts the mention with nothing typed after it.
                    mentionsAdapter.listener.onMentionSelected(mentionsAdapter.items[position].singleItem as TransferItem, "")
                }
            }

            6 -> {
                val enrichedCallDisplayView = this.owner as EnrichedCallDisplayView
                val call = CallUtils.getCurrentCall()
                if (call == null) {
                    UiLog.debug("EnrichedCallDisplayView", "loadEnrichedCallUrgentOutgoing.setOnClickListener", "current call is null. abort urgentCall event")
                } else {
                    CallDisplayHelper.supportsUrgency(call.peer)

                    UiLog.debug("EnrichedCallDisplayView", "loadEnrichedCallUrgentOutgoing.setOnClickListener", "current peer does not support urgency. abort urgentCall event")
                }
            }

            7 -> {
                // The position taken from the holder indexes options directly. options must
                // therefore match the adapter's rows index for index, or the wrong option is
                // reported or an IndexOutOfBoundsException is thrown.
                val enrichedCallAdapter = this.owner as OptionsAdapter
                val viewHolder2 = this.target as OptionsAdapter.ItemViewHolder
                if (enrichedCallAdapter.listener != null) {
                    val adapterPosition2 = viewHolder2.getAdapterPosition()
                    if (adapterPosition2 != -1) {
                        // The listener is checked before the position, and the item is read from
                        // options at that position.
                        enrichedCallAdapter.listener.onItemSelected(enrichedCallAdapter.options[adapterPosition2])
                    }
                }
            }

            8 -> {
                val detailsAdapter = this.owner as DeliveryInfoAdapter
                val viewHolder3 = this.target as DeliveryInfoAdapter.BasicViewHolder
                // With no callback set, the click does nothing; the position is not even read.
                if (detailsAdapter.callback != null) {
                    val adapterPosition = viewHolder3.getAdapterPosition()
                    if (adapterPosition != -1) {
                        val entry = detailsAdapter.items[adapterPosition]
                        // The listener is assumed to be a CallDetailsFragment; any other
                        // listener type throws ClassCastException.
                        val detailsFragment = detailsAdapter.callback as CallDetailsFragment
                        // The peer is stripped of its MMI parameter first. That cleaned uri, not
                        // the raw peer, is used to get the flags, in the logs and as the peer of
                        // every new call.
                        val uri = UriUtils3.removeMmiParameter(entry.call.getPeer())
                        val callActions = CallUtils.getCallFlags(detailsFragment.context, uri)
                        // Only a flags value of exactly 32 is treated as anonymous, where the
                        // click only logs. A value such as 34 (32 plus bit 2) is not equal to 32,
                        // so it goes on to the emergency and tech checks.
                        if (callActions == 32) {
                            UiLog.debug(detailsFragment.logTag, "onEntryClick", "Anonymous URI")
                        } else {
                            val call = entry.call
                            val tech = call.getTech()
                            // The flags are converted to Long because Bits.intersects takes longs.
                            // Example: flags 6 (bits 2 and 4) send an enriched VoIP entry to
                            // openCallDetails for both voice and video.
                            val actions = callActions.toLong()
                            // Bit 1024 is tested before the entry's tech, so it wins over VoIP and
                            // CS. It always places a voice-only call with tech 2 and calls startCall
                            // directly, with no permission request and no onCallActionStarted.
                            if (Bits.intersects(actions, 1024L)) {
                                UiLog.debug(detailsFragment.logTag, "onEntryClick", "Emergency Call number=$uri")
                                val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
                                val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
                                if (CollectionUtils2.isEmptyCollection(peers) || type == null) {
                                    throw IllegalArgumentException("invalid params mPeers=$peers callType=$type")
                                }
                                // Every call built in this branch uses the same fixed options: no
                                // subject, no enriched call, warning dialogs shown, caller id
                                // "calls-log-details", no action call, an empty phone account id
                                // and no line identity. Only tech and callType differ between the
                                // paths.
                                val params = StartCallParams()
                                params.peers = peers
                                params.tech = 2
                                params.callType = type
                                params.subject = null
                                params.useEnrichCall = false
                                params.showWarningDialogs = true
                                params.callerId = "calls-log-details"
                                params.useActionCall = false
                                params.phoneAccountId = ""
                                params.lineIdentity = null
                                detailsFragment.startCallWithParams(params)
                            } else {
                                // Only the VoIP and CS techs are handled. Any other tech value
                                // logs an error and places no call.
                                when (tech) {
                                    Call.Tech.TECH_VOIP -> {
                                        // For VoIP, the stored call's video flag chooses between
                                        // video and voice, so a past video call is redialled as
                                        // video.
                                        if (call.getHasVideo()) {
                                            UiLog.debug(detailsFragment.logTag, "handleVideoCallActionStart", "uri=$uri, callActionsAvailable=$callActions")
                                            // An enriched entry (view type 1) is called again
                                            // through its composer only when the branch's own bit
                                            // is set: 4 for VoIP video, 2 for VoIP voice, 8 for
                                            // CS. Otherwise a new call is built.
                                            if (entry.getViewType() == 1 && Bits.intersects(actions, 4L)) {
                                                detailsFragment.openCallDetails(entry)
                                            } else {
                                                // onCallActionStarted is recorded only on the two
                                                // VoIP paths, never on the CS or emergency paths.
                                                CallUriUtil.onCallActionStarted(entry.call)
                                                val type = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                                                val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
                                                if (CollectionUtils2.isEmptyCollection(peers) || type == null) {
                                                    throw IllegalArgumentException("invalid params mPeers=$peers callType=$type")
                                                }
                                                val params = StartCallParams()
                                                params.peers = peers
                                                // VoIP calls use tech 1. CS and emergency calls use
                                                // tech 2.
                                                params.tech = 1
                                                params.callType = type
                                                params.subject = null
                                                params.useEnrichCall = false
                                                params.showWarningDialogs = true
                                                params.callerId = "calls-log-details"
                                                params.useActionCall = false
                                                params.phoneAccountId = ""
                                                params.lineIdentity = null
                                                // When the permission helper returns true, the call
                                                // starts at once. On false nothing is started in
                                                // this click, and the params reach the helper only
                                                // inside the CallPermissionCallback. Its request
                                                // code is 1 for video, 0 for VoIP voice and 2 for
                                                // CS.
                                                if (CallUtils.requestVideoCallPermissions(detailsFragment, CallPermissionCallback(detailsFragment, params, 1))) {
                                                    detailsFragment.startCallWithParams(params)
                                                }
                                            }
                                        } else {
                                            UiLog.debug(detailsFragment.logTag, "handleVoIPCallActionStart", "uri=$uri, callActionsAvailable=$callActions")
                                            if (entry.getViewType() == 1 && Bits.intersects(actions, 2L)) {
                                                detailsFragment.openCallDetails(entry)
                                            } else {
                                                CallUriUtil.onCallActionStarted(entry.call)
                                                val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
                                                val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
                                                if (CollectionUtils2.isEmptyCollection(peers) || type == null) {
                                                    throw IllegalArgumentException("invalid params mPeers=$peers callType=$type")
                                                }
                                                val params = StartCallParams()
                                                params.peers = peers
                                                params.tech = 1
                                                params.callType = type
                                                params.subject = null
                                                params.useEnrichCall = false
                                                params.showWarningDialogs = true
                                                params.callerId = "calls-log-details"
                                                params.useActionCall = false
                                                params.phoneAccountId = ""
                                                params.lineIdentity = null
                                                // Voice VoIP calls go through
                                                // ensureRecordAudioPermission with request code 0.
                                                // As with video, a true result starts the call
                                                // immediately.
                                                if (CallUtils.ensureRecordAudioPermission(detailsFragment, CallPermissionCallback(detailsFragment, params, 0))) {
                                                    detailsFragment.startCallWithParams(params)
                                                }
                                            }
                                        }
                                    }

                                    Call.Tech.TECH_CS -> {
                                        UiLog.debug(detailsFragment.logTag, "handleCSCallActionStart", "uri=$uri, callActionsAvailable=$callActions")
                                        if (entry.getViewType() == 1 && Bits.intersects(actions, 8L)) {
                                            detailsFragment.openCallDetails(entry)
                                        } else {
                                            val type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
                                            val peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri))
                                            if (CollectionUtils2.isEmptyCollection(peers) || type == null) {
                                                throw IllegalArgumentException("invalid params mPeers=$peers callType=$type")
                                            }
                                            val params = StartCallParams()
                                            params.peers = peers
                                            params.tech = 2
                                            params.callType = type
                                            params.subject = null
                                            params.useEnrichCall = false
                                            params.showWarningDialogs = true
                                            params.callerId = "calls-log-details"
                                            params.useActionCall = false
                                            params.phoneAccountId = ""
                                            params.lineIdentity = null
                                            // CS calls are gated by
                                            // ensureBluetoothConnectPermission with request code
                                            // 2. Like the emergency path, they skip
                                            // onCallActionStarted.
                                            if (CallUtils.ensureBluetoothConnectPermission(detailsFragment, CallPermissionCallback(detailsFragment, params, 2))) {
                                                detailsFragment.startCallWithParams(params)
                                            }
                                        }
                                    }

                                    else -> UiLog.error(detailsFragment.logTag, "onEntryClick", "Invalid Tech:$tech")
                                }
                            }
                        }
                    }
                }
            }

            9 -> {
                val detailsFragment2 = this.owner as CallDetailsFragment
                val contact = this.target as Contact3
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                unnamed.openContactProfileForContact(detailsFragment2.requireContext(), contact)
            }

            10 -> {
                val stringItemsAdapter = this.owner as StringListAdapter
                val viewHolder7 = this.target as StringListAdapter.ItemViewHolder
                if (stringItemsAdapter.listener != null) {
                    val adapterPosition3 = viewHolder7.getAdapterPosition()
                    if (adapterPosition3 != -1) {
                        val item = stringItemsAdapter.items[adapterPosition3]
                        // The listener is cast to CallsIngoingActionsFragment, so any other
                        // listener type throws ClassCastException. The chosen string is passed as
                        // the reject message together with the fragment's root view, and
                        // requireView throws if that view is gone.
                        val itemsFragment = stringItemsAdapter.listener as CallsIngoingActionsFragment
                        itemsFragment.rejectCallWithMessage(itemsFragment.requireView(), item)
                    }
                }
            }

            11 -> {
                val callControlsFragment = this.owner as CallsIngoingControlFragment
                val loadingImageView = this.target as LoadingImageView
                // The button is disabled before the call lookup, so after this click it stays
                // disabled whichever way the click goes. setLoading(true) marks it busy only when
                // a current call exists.
                loadingImageView.setEnabled(false)
                val call2 = CallUtils.getCurrentCall()
                if (call2 == null) {
                    UiLog.error(callControlsFragment.logTag, "setUIComponents.setOnClickListener", "speaker button, invalid call")
                } else {
                    loadingImageView.setLoading(true)

                    // The new speaker state is the inverse of what CallRegistry reports for this
                    // call's state, not of the view's selected state.
                    val isSpeakerphoneOn = CallRegistry.isLoudSpeakerSupported(CallUtils.getCallState(call2))
                    // Example: if isLoudSpeakerSupported returns true for the call's state,
                    // setLoudSpeakerEnabled receives false, and the reverse.
                    CallRegistry.setLoudSpeakerEnabled(CallUtils.getCallState(call2), !isSpeakerphoneOn)
                }
            }

            12 -> {
                val callsLogAdapter = this.owner as CallsLogAdapter
                val positionHolder = this.target as CallsLogAdapter.CallEntryViewHolder
                val adapterPosition4 = positionHolder.getAdapterPosition()
                if (adapterPosition4 != -1) {
                    callsLogAdapter.fragment.actionMode?.finish()
                    val callHistoryItem = callsLogAdapter.entries[adapterPosition4]
                    if (DeviceUtils.isTablet()) {
                        // On tablets the selected row is tracked by the hash of its historyIds.
                        // The previously selected row, found by its old hash, and the clicked row
                        // are both redrawn so the highlight moves. A findPositionByHash result
                        // below 0 means the old row is gone, and only the clicked row is
                        // refreshed.
                        val lastSelectedRowPosition = callsLogAdapter.fragment.currentUriId
                        callsLogAdapter.fragment.currentUriId = callHistoryItem.historyIds.hashCode()
                        callsLogAdapter.findPositionByHash(lastSelectedRowPosition).takeIf { it >= 0 }?.let { callsLogAdapter.safeNotifyItemChanged(it) }
                        callsLogAdapter.safeNotifyItemChanged(adapterPosition4)
                    }
                    val host = callsLogAdapter.fragment.getActivity()
                    val uri2 = callHistoryItem.uri
                    val entries = callHistoryItem.historyIds
                    // With no host activity nothing is opened, although on tablets the selection
                    // has already moved to the clicked row.
                    if (host != null) {
                        SharedHelperHolder.getHelper()
                        val intent = Intent(host, CallDetailsActivity::class.java)
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_URI", uri2)
                        // The ids are copied into a new ArrayList because
                        // putParcelableArrayListExtra takes that type.
                        intent.putParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_IDS", ArrayList(entries))
                        // On tablets, CallDetailsFragment is built from the same intent through
                        // handleIntent and shown in the secondary pane under "Calls", but only
                        // when the host is a TabNavActivity. On phones the intent starts
                        // CallDetailsActivity.
                        if (DeviceUtils.isTablet()) {
                            val tag = CallDetailsFragment::class.java.name
                            val detailsFragment3 = CallDetailsFragment()
                            detailsFragment3.handleIntent(intent)
                            if (host is TabNavActivity) {
                                val tabNavActivity = host
                                tabNavActivity.showSecondaryTabFragment(detailsFragment3, tag, "Calls")
                                tabNavActivity.refreshLayout()
                            }
                        } else {
                            host.startActivity(intent)
                        }
                    }
                }
            }

            13 -> {
                val actionsBarFragment = this.owner as OngoingCallActionsFragment
                val customActionsBar = this.target as CustomActionsBar
                val builder = WmcOverlayFlow.newOverlay("sg.caltevia.tpg4gvoice.OVERLAY_ID_OVERFLOW_ACTIONS_BAR")
                // The builder's enabled flag becomes the overlay's isCancelable.
                builder.enabled = true
                val overlay = builder.createOverlay()
                // Actions are added in the order getOverflowActions returns them. Disabled actions
                // are included, with their enabled flag carried over.
                for (action in customActionsBar.getOverflowActions()) {
                    // Each overlay action is keyed by the item's action id (its title); the label is
                    // its subtitle and the icon goes in the badge slot.
                    val buildAction = WMCOverlayFlowAction.builder(action.title)
                    buildAction.title = action.subtitle
                    buildAction.badgeCount = action.iconResId
                    buildAction.enabled = action.enabled
                    overlay.addAction(buildAction)
                }
                WmcOverlayHelper.showOverlay(actionsBarFragment, overlay)
            }

            14 -> {
                val callScreenFragment = this.owner as CallsOngoingControlFragment
                val loadingImageView2 = this.target as LoadingImageView
                UiLog.debug(callScreenFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Speaker button | onClickListener")
                // Kind 14 follows the same flow as kind 11, with debug logs added: disable the
                // button, look up the current call, mark it loading, then invert the registry's
                // speaker state.
                loadingImageView2.setEnabled(false)
                val call3 = CallUtils.getCurrentCall()
                if (call3 == null) {
                    UiLog.error(callScreenFragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "speaker button, call does not exist")
                } else {
                    loadingImageView2.setLoading(true)

                    // The view's selected state and the CallRegistry state are logged side by side
                    // because only the latter drives the toggle.
                    val isSpeakerphoneOn2 = CallRegistry.isLoudSpeakerSupported(CallUtils.getCallState(call3))
                    UiLog.debug(
                        callScreenFragment.logTag,
                        "setFragmentOnClickListeners.setOnClickListener",
                        "speakerView.isSelected() = " + v.isSelected + " | CallUtils.SoundUtils.isSpeakerphoneOn() = " + isSpeakerphoneOn2
                    )
                    CallRegistry.setLoudSpeakerEnabled(CallUtils.getCallState(call3), !isSpeakerphoneOn2)
                }
            }

            15 -> {
                val callScreenFragment2 = this.owner as CallsOngoingControlFragment
            }

            16 -> {
                val mostUsedContactsAdapter = this.owner as MostUsedContactsAdapter
                val viewHolder4 = this.target as RecyclerView.ViewHolder
                if (mostUsedContactsAdapter.clickListener != null) {
                    val adapterPosition5 = viewHolder4.getAdapterPosition()
                    if (adapterPosition5 != -1) {
                        // The row is read from the dialpad fragment's mostUsedAdapter, not from
                        // this adapter's own list. The holder's position only matches when both
                        // refer to the same items.
                        val dialpadFragment = mostUsedContactsAdapter.clickListener.fragment
                        val contactListItem = dialpadFragment.mostUsedAdapter.items[adapterPosition5]
                        // A null row, or one of another type, is only logged, and the dialpad is
                        // left unchanged.
                        if (contactListItem !is MostUsedContact) {
                            UiLog.debug(dialpadFragment.logTag, "setMostUsedContactsUiComponents.setOnItemClickListener", "Unknown contact. Item is null.")
                        } else {
                            val mostUsedContact = contactListItem
                            val contact = getContactByUri(mostUsedContact.uri)
                            if (contact != null) {
                                // A known contact supplies its display name; an unknown number
                                // gets an empty name. number is cast to PhoneNumber and throws
                                // ClassCastException if it is another type.
                                dialpadFragment.onContactSelected(contact.displayName, mostUsedContact.number as PhoneNumber)
                            } else {
                                dialpadFragment.onContactSelected("", mostUsedContact.number as PhoneNumber)
                            }
                            // The name view slides in only on a phone in portrait. Tablets and
                            // landscape show it without the slide, and the contact list is hidden
                            // in every case.
                            if (CoreUtils.isDevicePortrait(dialpadFragment.context) && !DeviceUtils.isTablet()) {
                                ViewAnimations.slideIn(dialpadFragment.contactNameView)
                            } else {
                                ViewAnimations.show(dialpadFragment.contactNameView, null)
                            }
                            ViewAnimations.hide(dialpadFragment.contactsList, true, true)
                        }
                    }
                }
            }

            17 -> {
                val dialpadFragment2 = this.owner as CallsDialerFragment
                val str = this.target as String

                // The bound string is passed to doDialerClickAction unchanged; this handler adds
                // no logic of its own.
                dialpadFragment2.doDialerClickAction(str)
            }

            18 -> {
                val viewHolder5 = this.owner as PersistentMenuViewHolder
                val menuItem = this.target as ChatbotSuggestion
                // listener is the menu fragment that owns the stack of levels (menuLevels) and the
                // path of picked items (selectionSequence). Each descent adds one entry to both.
                val menuFragment = viewHolder5.listener

                // Type 0 items descend a level: the item's entries are pushed onto menuLevels, the
                // item onto selectionSequence, and the menu is redrawn in place. Every other type
                // ends the screen with result -1 (Activity.RESULT_OK) and the item in the intent.
                if (menuItem.getType() == 0) {
                    menuFragment.menuLevels.add(menuItem.subSuggestions())
                    menuFragment.selectionSequence.add(menuItem)
                    menuFragment.updateMenuItems()
                } else {
                    val intent2 = Intent()
                    intent2.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_CHATBOT_PERSISTENT_MENU_ITEM_SELECTED")
                    intent2.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_ITEM", menuItem)

                    menuFragment.dispatchActivityResult(-1, intent2)

                    // Returning to the root keeps only the first level, so menuLevels must hold at
                    // least one entry or subList throws. The result is sent before the menu state
                    // is reset.
                    menuFragment.menuLevels = menuFragment.menuLevels.subList(0, 1)
                    // Example: after two descents, menuLevels holds 3 lists and selectionSequence
                    // holds 2 items. A leaf click then sends the result and cuts them back to 1
                    // and 0.
                    menuFragment.selectionSequence.clear()
                    menuFragment.updateMenuItems()
                }
            }

            19 -> {
                val suggestionsAdapter = this.owner as SuggestionsAdapter
                val callToActionButton = this.target as BaseParcelableItem
                // selectedSuggestion is cleared before the action runs, just as in the reply path
                // of kind 20.
                suggestionsAdapter.fragment.selectedSuggestion = null

                val y2 = ChatbotUtils.isChatbot(suggestionsAdapter.chatUri)
                val chatFragment = suggestionsAdapter.fragment
                val uri3 = suggestionsAdapter.chatUri
                // For a one-to-one chat this flag stays false, so the bot is notified whenever
                // notifyBot is set.
                var isClosedGroupChat = false
                val chatbotServiceId3 = ChatbotsConverter.uriToServiceId(uri3)
                // The action is always triggered locally. Whether the bot is also told depends on
                // notifyBot and, for group chats, on the chat not being closed.
                ChatbotMessageHelper.triggerChatbotAction(chatFragment, chatbotServiceId3, callToActionButton, y2)

                if (suggestionsAdapter.notifyBot) {
                    if (GroupChatUtils.isGroupChatURI(suggestionsAdapter.fragment.chatUri)) {
                        var closed = false

                        // A group-chat URI requires the fragment to be a GroupChatFragment, or the
                        // cast throws. A missing groupChatInfo counts as closed, so no response is
                        // sent in that case.
                        val groupChatInfo = (suggestionsAdapter.fragment as GroupChatFragment).groupChatInfo
                        if (groupChatInfo == null || groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
                            closed = true
                        }
                        isClosedGroupChat = closed
                    }
                    if (!isClosedGroupChat) {
                        val uri4 = suggestionsAdapter.chatUri
                        val botUri = suggestionsAdapter.chatbotUri
                        ChatbotUtils.sendActionResponseMessage(callToActionButton, uri4, botUri, suggestionsAdapter.historyId)
                    }
                }
            }

            20 -> {
                val suggestionsAdapter = this.owner as SuggestionsAdapter
                val suggestedReply = this.target as StringPairParcelable
                // The "chatbot_more_suggestions" value marks the expand entry. It sets showAll and
                // removes the item at itemCount - 1, so that entry has to be the last item. Every
                // other reply goes to the bot.
                if (suggestedReply.value == "chatbot_more_suggestions") {
                    suggestionsAdapter.showAll = true
                    suggestionsAdapter.items.removeAt(suggestionsAdapter.itemCount - 1)
                    suggestionsAdapter.safeNotifyDataSetChanged()
                } else {
                    suggestionsAdapter.fragment.selectedSuggestion = null
                    val uri5 = suggestionsAdapter.chatUri
                    val botUri2 = suggestionsAdapter.chatbotUri
                    ChatbotUtils.sendReplyResponseMessage(suggestedReply, uri5, botUri2, suggestionsAdapter.historyId, null)
                }
            }

            21 -> {
                val viewHolder6 = this.owner as FileTransferChatItem<*>
                val fileTransfer = this.target as FileTransferInfo
                // A completed transfer is previewed inside the app. Any other state is handed to
                // FileUtils.openFile in the else branch.
                if (ChatFileTransferUtils.isCompleted(fileTransfer)) {
                    val fragment2 = viewHolder6.chatContext
                    val historyEntry = viewHolder6.historyEntry
                    // Nothing happens when the chat fragment is no longer alive.
                    if (CompatUtils.isFragmentAlive(fragment2)) {
                        val filePath = fileTransfer.getFilePath()
                        val fileType = fileTransfer.getFileType()
                        // A file deleted from storage shows the missing-file dialog. A type that
                        // is not image, video, audio or GIF is only logged and not opened.
                        if (!FileUtils.exists(filePath)) {
                            UiLog.warn("MediaExchangeUtils", "openRichCardFile", "File has been deleted")
                            FileUtils.showFileMissingDialog(fragment2)
                        } else if (!(MediaTypes.isImageType(fileType) || MediaTypes.isVideoType(fileType) || MediaTypes.isAudioType(fileType) || MediaTypes.isGifType(fileType))) {
                            UiLog.warn("MediaExchangeUtils", "openRichCardFile", "Invalid media type = $fileType")
                        } else {
                            UiLog.debug("MediaExchangeUtils", "openRichCardFile", ToStringUtils.describeFileTransferInfo(fileTransfer))
                            val mediaType = fileType.toString(2)
                            val date = HistoryEntryUtils.getEntryTimestamp(historyEntry)
                            historyEntry.getHistoryTimestamp()
                            HistoryEntryUtils.getSenderUri(historyEntry)
                            SharedHelperHolder.getHelper()
                            val activity = fragment2.getActivity()
                            // The intent carries the path resolved by FileStore.fullpath, not
                            // filePath itself.
                            val fullPath = FileStore.fullpath(filePath)
                            val incoming = fileTransfer.isIncoming()
                            val title = MediaExchangeItemBuilder.getSenderName(fileTransfer)
                            // The preview is opened for this one item, with its path, media type,
                            // direction, the sender name as title, and the entry timestamp as
                            // date.
                            val previewIntent = Intent(activity, MediaExchangePreviewActivity::class.java)
                            previewIntent.putExtra("media_exchanged_preview_current_item_file_path", fullPath)
                            previewIntent.putExtra("media_exchanged_preview_current_item_media_type", mediaType)
                            previewIntent.putExtra("media_exchanged_preview_current_item_file_incoming", incoming)
                            previewIntent.putExtra("media_exchanged_preview_current_item_type", 18)
                            previewIntent.putExtra("media_exchanged_preview_current_item_title", title)
                            previewIntent.putExtra("media_exchanged_preview_current_item_date", date)
                            fragment2.startActivity(previewIntent)
                        }
                    }
                } else {
                    // Otherwise opening is handed to FileUtils.openFile with the type mapped by
                    // MediaTypes.toMimeType.
                    val fileKind = MediaTypes.toMimeType(fileTransfer.getFileType())
                    FileUtils.openFile(viewHolder6.chatContext.getActivity(), viewHolder6.chatContext, fileTransfer.getFilePath(), fileKind.toString())
                }
            }

            22 -> {
                val actionsBinder = this.owner as RichCardActionsBinder
                val suggestedReply2 = this.target as StringPairParcelable
                // A blacklisted chatbot gets only the blocked dialog. Otherwise the reply is sent
                // tagged with the card's messageId, and onReplySent runs after the send call.
                if (ChatbotUtils.isBlacklistedChatbot2(actionsBinder.uri)) {
                    ChatbotUtils.showBlacklistedDialog(actionsBinder.fragment)
                } else {
                    ChatbotUtils.sendReplyResponseMessage(suggestedReply2, actionsBinder.uri, actionsBinder.botUri, actionsBinder.messageId, null)
                    actionsBinder.fragment.onReplySent()
                }
            }

            23 -> {
                val actionsBinder2 = this.owner as RichCardActionsBinder
                val suggestedAction = this.target as BaseParcelableItem
                val y4 = ChatbotUtils.isChatbot(actionsBinder2.uri)
                ChatbotMessageHelper.triggerChatbotAction(actionsBinder2.fragment, ChatbotsConverter.uriToServiceId(actionsBinder2.uri), suggestedAction, y4)

                // The rules match kind 19: the action always runs locally, and the bot is told
                // only when notifyBot is set and the chat is not a closed group chat or one
                // without info.
                if (actionsBinder2.notifyBot) {
                    val chatFragment2 = actionsBinder2.fragment
                    var isClosedGroupChat2 = false
                    if (GroupChatUtils.isGroupChatURI(chatFragment2.chatUri)) {
                        var closed2 = false

                        val groupChatInfo3 = (chatFragment2 as GroupChatFragment).groupChatInfo
                        if (groupChatInfo3 == null || groupChatInfo3.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
                            closed2 = true
                        }
                        isClosedGroupChat2 = closed2
                    }
                    if (!isClosedGroupChat2) {
                        ChatbotUtils.sendActionResponseMessage(suggestedAction, actionsBinder2.uri, actionsBinder2.botUri, actionsBinder2.messageId)
                    }
                }
            }

            24 -> {
                val videoLinkViewHolder = this.owner as VideoLinkViewHolder
                val str2 = this.target as String
                val fragment3 = videoLinkViewHolder.fragment
                if (fragment3 != null) {
                    YouTubeHelper.openVideo(fragment3.requireActivity(), str2)
                }
            }

            25 -> {
                val chatActionsAdapter = this.owner as ChatActionsAdapter
                val chatAction = this.target as ChatAction
                chatActionsAdapter.onActionClick(chatAction, true)
            }

            26 -> {
                val chatActionsAdapter2 = this.owner as ChatActionsAdapter
                val actionViewHolder = this.target as ChatActionsAdapter.ViewHolder
                // A detached fragment only logs. Otherwise the helper's action-item intent, built
                // with the row's own Context, is started from the activity.
                if (chatActionsAdapter2.fragment.getActivity() == null) {
                    UiLog.error(chatActionsAdapter2.logTag, "onBindActionItemViewHolder.setOnClickListener", "Activity no longer available")
                } else {
                    chatActionsAdapter2.fragment.getActivity()!!.startActivity(SharedHelperHolder.getHelper().createActionItemIntent(actionViewHolder.itemView.context))
                }
            }

            27 -> {
                val mediaGridAdapter = this.owner as MediaGridAdapter
                val view = this.target as View
                // Only -1 is rejected here. Unlike kinds 5 and 29 there is no upper-bound check,
                // so items must match the adapter's positions.
                val adapterPosition6 = mediaGridAdapter.recyclerView.getChildAdapterPosition(view)
                if (adapterPosition6 != -1) {
                    mediaGridAdapter.listener.onItemClick(mediaGridAdapter.items.get(adapterPosition6), adapterPosition6)
                }
            }

            28 -> {
                val selectionListAdapter = this.owner as FolderListAdapter
                val itemViewHolder = this.target as FolderListAdapter.ItemViewHolder
                val adapterPosition7 = itemViewHolder.getAdapterPosition()
                if (adapterPosition7 != -1) {
                    val item = selectionListAdapter.items[adapterPosition7]
                    selectionListAdapter.imageLoader.onSelected(item)
                }
            }

            30 -> {
                val chipListAdapter = this.owner as ChatbotChipsHolder.ChipListAdapter
                val suggestedReply = this.target as StringPairParcelable
                // The more chip expands the list instead of sending a reply.
                if (suggestedReply == chipListAdapter.moreChipLabel.value) {
                    chipListAdapter.isMoreExpanded = true
                    chipListAdapter.chipList.remove(suggestedReply)
                    chipListAdapter.safeNotifyDataSetChanged()
                } else {
                    // Replies from chips are tagged with peerFilter in the slot where kinds 20 and
                    // 22 pass historyId or messageId.
                    ChatbotUtils.sendReplyResponseMessage(suggestedReply, chipListAdapter.uri, chipListAdapter.botUri, chipListAdapter.peerFilter, null)
                }
            }

            31 -> {
                val chipListAdapter = this.owner as ChatbotChipsHolder.ChipListAdapter
                val suggestedAction = this.target as BaseParcelableItem
                // As for a suggestion (kinds 19 and 23): the action runs locally, then the bot is told.
                ChatbotMessageHelper.triggerChatbotAction(chipListAdapter.chatFragment, ChatbotsConverter.uriToServiceId(chipListAdapter.uri), suggestedAction, ChatbotUtils.isChatbot(chipListAdapter.uri))
                // Unlike kinds 19 and 23, the response is sent unconditionally: there is no
                // notifyBot flag and no closed-group-chat check here.
                ChatbotUtils.sendActionResponseMessage(suggestedAction, chipListAdapter.uri, chipListAdapter.botUri, chipListAdapter.peerFilter)
            }

            32 -> {
                // A chatbot row of the store opens its chat, as the rows of the base adapter do.
                val storeAdapter = this.owner as StoreAdapter
                storeAdapter.openChatbotChat(this.target as StickerMessageItem, false)
            }

            33 -> {
                // The image row of the chatbot store is the scan item: it opens the QR code scanner.
                val storeAdapter = this.owner as StoreAdapter
                val imageHolder = this.target as StoreAdapter.ImageItemHolder
                // config's activity is null once the store is detached, and the click then only
                // logs.
                val activity = storeAdapter.config.getActivity()
                if (activity == null) {
                    UiLog.error(storeAdapter.tag, "onBindViewHolder.setOnClickListener", "Activity no longer available")
                } else {
                    activity.startActivity(SharedHelperHolder.getHelper().createScanQrCodeIntent(imageHolder.itemView.context))
                }
            }

            else -> {
                // This branch is reached by kind 29, the only constructed kind without a case of
                // its own. A new kind added without a case would land here and fail the
                // ForwardMessageAdapter cast.
                val forwardMessageAdapter = this.owner as ForwardMessageAdapter
                val view2 = this.target as View
                val recyclerView = forwardMessageAdapter.recyclerView!!
                val adapterPosition8 = recyclerView.getChildAdapterPosition(view2)
                // The bounds check drops stale positions. entry!! throws if the picked item has no
                // entry, and the message is passed on with true as the second argument.
                if (adapterPosition8 >= 0 && adapterPosition8 < forwardMessageAdapter.items.size) {
                    val forwardMessageItem = forwardMessageAdapter.listener
                    val msgEntry = forwardMessageAdapter.items.get(adapterPosition8).entry!!
                    forwardMessageItem.onMessageSelected(msgEntry, true)
                }
            }
        }
    }
}
