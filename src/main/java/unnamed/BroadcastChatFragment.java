/*
 * Runs the screen for a broadcast chat. It gives BaseChatFragment a broadcast presenter, tech
 * loader, file-transfer controller and revoke controller, then keeps the toolbar, input panel and
 * participant data in step with events. Group info arrives later, through GroupInfoCallback or
 * onChatMessageReceived, into groupChatInfo, and most UI methods return early while that field is
 * null. Callbacks for media, locations, presence and participant states are wrapped in runnables
 * and passed to runOnUiThread. subscribeEvents and unsubscribeEvents pair the MmsCache and
 * lifecycleHelper registrations, and initPresenters builds the revoke helper from the revoke
 * controller placed on the actions builder.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ChatType;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 *  The fragment for a broadcast chat
 */
public class BroadcastChatFragment extends BaseChatFragment
        implements PresenceUpdateCallback, IndexListener, ChatUpdateListener {

    // this field is not used
    public static final int STATE_NONE = 0;

    /**
     * Null until group info is delivered; the toolbar, header, menu, draft, presence and top-entry
     * code all test it and skip their work while it is null.
     */
    public GroupChatInfoWrapper groupChatInfo;

    /**
     * SIM slot taken from the SIM_SLOT argument, -1 when absent. sendPendingMessage sends with it
     * and then resets it to -1.
     */
    public int simSlot;
    /**
     * The message the chat was opened with (the CHAT_MESSAGE argument), sent by sendPendingMessage
     * when the arguments ask for it; emptied once handled.
     */
    public CharSequence caption;
    /**
     * Built in initPresenters. Saving state, revoke-state changes, resource release and the result
     * and dialog dispatchers all use it without a null check, so they rely on initPresenters
     * having run.
     */
    public BroadcastRevokeUiHelper revokeController;
    /**
     * Has this fragment as its listener from subscribeEvents until unsubscribeEvents, and is
     * released in onPause.
     */
    public BroadcastParticipantsStatesCache lifecycleHelper = new BroadcastParticipantsStatesCache();

    /**
     * Create new instance of BroadcastChatFragment
     *
     * @param action Action
     * @param bundle Bundle
     * @return BroadcastChatFragment
     */
    public static BroadcastChatFragment newInstance(String action, Bundle bundle) {
        BroadcastChatFragment fragment = new BroadcastChatFragment();
        fragment.setActionArguments(action, bundle);
        return fragment;
    }

    // Lets deferred callbacks reach the base implementation of handleExternalAction
    public static void callSuperHandleExternalAction(BroadcastChatFragment fragment, String action, Bundle args) {
        // Goes through the private superHandleExternalAction, so the base handling runs without
        // this class's early returns and deferral.
        fragment.superHandleExternalAction(action, args);
    }

    @Override
    public ConversationPresenter createDataSource() {
        // saveFileAt casts actionHandler.chatController to this same presenter type.
        return new SmsBroadcastPresenter(this, chatUri);
    }

    @Override
    public TechController createLoader(Bundle savedInstanceState) {
        return new TechSwitchControllerD(chatUri, savedInstanceState);
    }

    @Override
    public FileTransferController createEventHandler() {
        return new BroadcastFileTransferController(chatUri, this);
    }

    @Override
    @NonNull
    public ChatActionsController.Builder createActionsBuilder(@Nullable Bundle savedInstanceState) {
        ChatActionsController.Builder builder = new BroadcastChatActionsController.BroadcastChatActionsBuilder();
        // initPresenters casts actionHandler.revokeController back to BroadcastRevokeController, so
        // the handler set here must stay of that type.
        builder.revokeController = new BroadcastRevokeController(chatUri, savedInstanceState, this);
        return builder;
    }

    @Override
    public boolean isSingleChat() {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 21;
    }

    @Override
    public void initPresenters(@NonNull Bundle savedInstanceState) {
        super.initPresenters(savedInstanceState);

        bottomPanelController = new AppGuideController(this, getView());

        BroadcastRevokeController revokeHandler = (BroadcastRevokeController) actionHandler.revokeController;
        revokeController = new BroadcastRevokeUiHelper(this, revokeHandler, savedInstanceState);
    }

    @Override
    public View getAppGuideView(AppGuideType type) {
        // Switches on the enum's position rather than its constant, so reordering AppGuideType
        // changes the result. Position 2 returns the share button, 3 the quick share list, and any
        // other type null.
        switch (type.ordinal()) {
        case 2:
            return getChatInputFragment().shareButton;

        case 3:
            return getChatInputFragment().quickShareRecyclerView;
        }
        return null;
    }

    @Override
    public void setSendButtonSelected(boolean isSelected) {
    }

    @Override
    public MessageComposeOptions createToolbarConfig() {
        // Subjects are capped at 40 characters; the hint comes from a string resource.
        MessageComposeOptions options = new MessageComposeOptions<>();
        options.maxSubjectCharacters = 40;
        options.textHint = getString(2131886654);
        return options;
    }

    @Nullable
    @Override
    public BroadcastParticipantsStatesCache getLifecycleHelper() {
        return lifecycleHelper;
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();
        getPresenter().release();

        // Both group checks run after the base subscription; while group info is still loading,
        // neither the call settings nor the bottom panel are touched.
        if (groupChatInfo != null) {
            CallSettings.refresh();
        }

        if (groupChatInfo != null) {
            bottomPanelController.resume();
        }
        // Registers with the shared MmsCache instance; unsubscribeEvents removes the same
        // listener, so the two must stay paired or the cache keeps a reference to a stopped
        // fragment.
        MmsCache.getInstance().addListener(this);
        lifecycleHelper.listener = this;
    }

    @Override
    public void unsubscribeEvents() {
        super.unsubscribeEvents();
        // Unlike subscribeEvents, this refresh runs whether or not group info is loaded.
        CallSettings.refresh();
        MmsCache.getInstance().listeners.remove(this);
        lifecycleHelper.listener = null;
    }

    @Override
    public boolean checkPermissionsAndPrompt() {
        return false;
    }

    @Override
    public HistoryFilter createHistoryFilter(int offset, int count, boolean hideRevoked) {
        HistoryFilter filter = new HistoryFilter();
        // The filter uses the same basic mask that getFilterTypes returns, so the loaded
        // history and the reported entry types agree.
        filter.setTypes(HistoryEntryFlags.getBasicMask());
        filter.setOffset(offset);
        filter.setCount(count);
        return filter;
    }

    @Override
    public void onHidden() { }

    /**
     * The toolbar shows the broadcast's name and its participant count again (DeferredActionRunnable2
     * kind 26), as sendPendingMessage draws them; nothing while the group is unknown or the view is gone.
     */
    @UiThread
    public void updateTitleBar() {
        if (getView() == null || groupChatInfo == null) {
            return;
        }
        toolbar.setTitleWithDrawable(GroupChatUtils2.getDisplayName(getContext(), groupChatInfo), AttributeManager.INSTANCE.getResourceId(2130968598), true);
        toolbar.setSubtitle(GroupChatUtils2.getParticipantsCountText(getContext(), groupChatInfo));
    }

    @UiThread
    public final void sendPendingMessage() {
        // Works only with an attached activity, a live view, loaded group info and no edit mode;
        // otherwise any pending message is kept for a later call.
        if (getActivity() == null || getView() == null || groupChatInfo == null || isEditMode()) {
            return;
        }

        Bundle arguments = getArguments();
        // CHAT_SEND_MESSAGE must be true for the text in caption to be sent; when it is false the
        // text stays.
        boolean canTrySend = arguments.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SEND_MESSAGE");
        if (!TextUtils.isEmpty(caption) && canTrySend) {
            String msgId = caption.toString();
            // Sends at once when a slot was given, when at most one SIM is ready, or when the tech
            // is not SMS. Example: simSlot -1, two ready SIMs and an SMS tech open the SIM picker
            // instead of sending.
            if (simSlot != -1 || SimCardUtils.getReadySimCount() <= 1 || !TechUtils.isSmsTech(loader.currentTech)) {
                getPresenter().sendMessage2(msgId, false, simSlot);
            } else {
                getChatInputFragment().showSimCardFabOptions();
            }
            // Emptying caption and resetting simSlot makes later calls skip the send, so the
            // message goes out at most once even if the picker was shown.
            caption = "";
            simSlot = -1;
        }

        // The title and subtitle are drawn even when nothing was sent, in the same way as
        // updateTitleBar.
        toolbar.setTitleWithDrawable(GroupChatUtils2.getDisplayName(getContext(), groupChatInfo), AttributeManager.INSTANCE.getResourceId(2130968598), true);
        toolbar.setSubtitle(GroupChatUtils2.getParticipantsCountText(getContext(), groupChatInfo));
        setupToolbar();

        if (!isEditMode()) {
            // Requests the toolbar logo avatar as a square at the logo size, built from the named
            // participant URIs with caching; the image comes back through AvatarLoadedCallback.
            AvatarLoadedCallback avatarCallback = new AvatarLoadedCallback(this);

            int logoSize = toolbar.getLogoSize();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.callback = avatarCallback;
            builder.size = new ImageSize(logoSize, logoSize);
            builder.shape = AvatarShape.fromMask(2130969165);
            builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
            builder.setUris(ChatUtils2.getNamedParticipantUris(groupChatInfo));
            builder.cacheEnabled = true;
            ImageLoader.load(new ImageRequest(builder));
        }

        // Refreshes the share actions now that group info is known.
        updateChatHeader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && !args.isEmpty()) {
            // Without a SIM_SLOT argument the slot is -1; without CHAT_MESSAGE, caption is null,
            // which sendPendingMessage treats as nothing to send.
            simSlot = args.getInt("sg.caltevia.tpg4gvoice.intent.extra.SIM_SLOT", -1);
            caption = args.getCharSequence("sg.caltevia.tpg4gvoice.intent.extra.CHAT_MESSAGE");
        }

        // Group info is requested on first creation, and on recreation while it is not loaded. The
        // answer comes back through GroupInfoCallback.
        if (savedInstanceState == null || groupChatInfo == null) {
            GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, new GroupInfoCallback(this));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending SMS-app revoke prompt flag under ASKING_SMS_APP_REVOKE, next to the
        // revoke state that actionHandler saves.
        outState.putBoolean("ASKING_SMS_APP_REVOKE", revokeController.askingSmsAppRevoke);
        actionHandler.saveRevokeState(outState);
    }

    @Override
    public void handleExternalAction(String action, Bundle args) {
        UiLog.debug(logTag, "handleExternalActions", "Action: " + action + " | " + ToStringUtils.describeBundle(args));

        // Each of these three returns drops the action without deferring it: when an action was
        // already handled, before the input fragment exists, or when the fragment is not attached.
        if (actionHandled) {
            return;
        }

        if (getChatInputFragment() == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        int techType = loader.currentTech.type;
        boolean deferred = false;
        // An IS_XMS extra in args wins; without it, the action counts as SMS when the current tech
        // type is 1.
        boolean isSms = args.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.IS_XMS", techType == 1);
        // The location controller gets the intent first; if it consumes it, nothing below runs.
        if (locationController.handleIntent(action, args, this, chatUri, isSms)) {
            UiLog.debug(logTag, "handleExternalActions", "Intent handled by location controller.");
            return;
        }

        // A null action or any action outside the four listed is deferred to a later pass; the
        // four listed actions fall through to the snackbar.
        if (action == null) {
            UiLog.debug(logTag, "isIntentActionAvailable", "Action is null!");
            deferred = true;
        } else {
            switch (action) {
            case "sg.caltevia.tpg4gvoice.intent.action.START_GEO_LOCATION_PUSH":
            case "sg.caltevia.tpg4gvoice.intent.action.START_LOCATION_FILE_PICKER":
                CallSettings.isEnabled();
                break;
            case "sg.caltevia.tpg4gvoice.intent.action.START_FT_FILE_PICKER":
            case "sg.caltevia.tpg4gvoice.intent.action.START_DIRECT_SHARE":
                CallSettings.isEnabled();
                break;
            default:
                deferred = true;
                break;
            }
        }

        if (deferred) {
            // Defer the handling of this Intent to a later message loop pass
            new Handler().post(new DispatchingRunnable(this, action, args));
            return;
        }
        AppUtils.showSnackbar(getActivity(), 2131886603, 0);
    }

    @Override
    public void onIndexChanged(int state) {
        LogUtils.logWithPrefix("chat revoke state=", state, logTag, "onRevokedStatusChanged");
        BroadcastRevokeUiHelper helper = revokeController;
        // Hands the new revoke state to the helper on the UI thread through ActionRunnable4.
        helper.fragment.runOnUiThread(new ActionRunnable4(helper, state));
    }

    @Override
    public void onCallEnded(@NonNull CallBase call) {
        super.onCallEnded(call);
        // The task is posted only once no call is left, not each time one of several calls ends.
        if (!CallUtils.hasCalls()) {
            runOnUiThread(new TaskDispatcher(this));
        }
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        revokeController.release();
    }

    @Override
    public void onPause() {
        // lifecycleHelper is released before the base pause runs.
        lifecycleHelper.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        updateChatHeader();
    }

    @Override
    public void loadDraft() {
        // Without group info nothing is loaded; otherwise the contact loader gets the named
        // participant URIs as an array.
        if (groupChatInfo != null) {
            List<URI> uris = ChatUtils2.getNamedParticipantUris(groupChatInfo);
            contactLoader.setContacts(uris.toArray(new URI[uris.size()]));
        }
    }

    @Override
    public void updateChatHeader() {
        // Needs a chat URI, group info, no edit mode and an input fragment; if any is missing, the
        // share actions stay as they were.
        if (chatUri == null || groupChatInfo == null || isEditMode()) {
            return;
        }

        ChatInputFragment chatInputView = getChatInputFragment();
        if (chatInputView == null) {
            return;
        }

        TechController viewModel = loader;

        List<URI> participants = ChatUtils2.getNamedParticipantUris(groupChatInfo);
        // Share actions depend on the current tech, its settings and the named participants
        // together.
        chatInputView.updateShareActions(viewModel.currentTech, viewModel.techSettings, participants, groupChatInfo);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both guards return false, so the click counts as unhandled when group info is missing or
        // the fragment is no longer alive.
        if (groupChatInfo == null) {
            UiLog.warn(logTag, "onMenuItemClick", "GC info is not available!");
            return false;
        }

        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "View not available anymore!");
            return false;
        }

        if (item.getItemId() == R.id.action_add_participant) {
            // Opens group details for this group with request code 86 and reports the click as
            // handled.
            startActivityForResult(SharedHelperHolder.getHelper().createGroupDetailsIntent(getActivity(), groupChatInfo, 4, getChatThreadMode()), 86);
            return true;
        }

        return false;
    }

    @Override
    @NonNull
    public List<AppGuideType> getAppGuides() {
        // Edit mode yields an empty list, so no app guide is offered.
        if (isEditMode()) {
            return new ArrayList<>(0);
        }
        ArrayList<AppGuideType> actions = new ArrayList<>();

        ChatUtils2.resolveChatType(ChatType.BROADCAST);
        CollectionUtils2.singletonArrayList(chatUri);

        ChatInputFragment chatInputView = getChatInputFragment();
        if (chatInputView == null) {
            return actions;
        }

        // Quick share is only offered when the current tech is not SMS
        if (chatInputView.isMmsTechAvailable() && !TechUtils.isSmsTech(loader.currentTech)) {
            // Added only when the input fragment reports MMS tech available and the current tech
            // is not SMS.
            actions.add(AppGuideType.CHAT_QUICK_SHARE);
        }

        return actions;
    }

    @Override
    public void onShareResult(Contact3 contact) {
        ContactsController contactsController = contactLoader;
        // Listeners are dropped before loadDraft sets the contacts again, then the chat controller
        // refreshes.
        contactsController.unregisterListeners();
        loadDraft();

        actionHandler.chatController.refresh();
    }

    @Override
    public void bindViews(Bundle bundle) {
        super.bindViews(bundle);
        if (isEditMode()) {
            return;
        }
        // Outside edit mode the input starts with selectionIndex -1.
        getChatInputFragment().selectionIndex = -1;
    }

    @Override
    public void onEventFileTransferChanged(@NonNull FileTransferInfo fileTransferInfo) {
        super.onEventFileTransferChanged(fileTransferInfo);
        UiLog.debug(logTag, "onEventFileTransferChanged",
                "uri=" + fileTransferInfo.getFrom() + "; fileTransferInfo=" + fileTransferInfo);
        // Kind 2 on UiActionRunnable carries the file transfer to the UI thread.
        runOnUiThread(new UiActionRunnable(this, 2, fileTransferInfo));
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo fileTransferInfo) { }

    @Override
    public void onChatbotMessage(ChatbotMessage chatbotMessage) { }

    @Override
    public void updateTimestamp(long timestamp) { }

    @Override
    public void onChatMessageReceived(GroupChatInfoWrapper info) {
        UiLog.debug(logTag, "onUpdateGroupChatInfo", info.toString());
        // The new info replaces groupChatInfo first, so the UI runnable and loadDraft below both
        // see it.
        groupChatInfo = info;
        UiLog.debug(logTag, "setGroupChatInformation",
                "Group chat with subject=" + groupChatInfo.subject + ";type=" + groupChatInfo.type + ";state=" + groupChatInfo.state);
        runOnUiThread(new GroupInfoUpdateRunnable(this));
        contactLoader.unregisterListeners();
        loadDraft();
    }

    @WorkerThread
    @Override
    public void onMediaLoaded(@NonNull UIChatMessage message) {
        // Only group chat messages go on; any other message kind is ignored, including its UI
        // update.
        if (!(message.getChatMessage() instanceof GroupChatMessage)) {
            return;
        }

        UiLog.debug(logTag, "onAddChatMessage", ToStringUtils.describeChatMessage(message.getChatMessage()));

        URI uri = ((GroupChatMessage) message.getChatMessage()).getFrom();
        // A participant's alias is refreshed only when the group info has come and the sender URI
        // carries a non-empty alias. The participant is matched by username.
        GroupChatInfoWrapper info = groupChatInfo;
        if (info != null && !TextUtils.isEmpty(uri.getAlias())) {
            Set<WmcGroupChatParticipant> participants = info.participants;
            for (WmcGroupChatParticipant participant : participants) {
                URI participantUri = participant.getUri();
                // The match is on username alone. The first matching participant gets a rebuilt
                // URI carrying the sender's alias, and the loop stops there.
                if (!TextUtils.equals(participantUri.getUsername(), uri.getUsername())) {
                    continue;
                }

                // Update the participant alias
                participant.setUri(COMLibApp.uri().builder(participantUri).setAlias(uri.getAlias()).build());
                break;
            }
        }

        // Kind 1 passes the message to the UI thread whether or not an alias changed.
        runOnUiThread(new UiActionRunnable(this, 1, message));
    }

    @WorkerThread
    @Override
    public void onMediaSent(@NonNull UIChatMessage message) {
        if (!(message.getChatMessage() instanceof GroupChatMessage)) {
            return;
        }

        UiLog.debug(logTag, "onUpdateChatMessage", ToStringUtils.describeChatMessage(message.getChatMessage()));
        runOnUiThread(new UiActionRunnable(this, 1, message));
    }

    @Override
    public void onLocationChanged(Location location) {
        UiLog.debug(logTag, "updateLocationState",
                "onEventFileTransferStateChanged. uri=" + location.getFrom() + "; location=" + location);
        // Kind 16384 carries the location to the UI thread.
        runOnUiThread(new UiActionRunnable(this, 16384, location));
    }

    @UiThread
    @Override
    public void onStatusChanged(Tech tech, TechSettings techSettings) {
        super.onStatusChanged(tech, techSettings);
        updateChatHeader();
    }

    @Override
    public void onUiRefresh() {
        actionHandler.chatController.refresh();
    }

    @Override
    @Nullable
    public BaseMessageItem getTopEntry(int type) {
        // Returns null while the fragment is not alive or is closing, and while group info is
        // missing.
        boolean ready = CompatUtils.isFragmentAlive(this) && !isClosing();
        if (!ready) {
            return null;
        }

        if (groupChatInfo == null) {
            UiLog.warn(logTag, "getTopEntry", "Group chat info not yet available");
            return null;
        }

        // Type 0, or a type that intersects mask 1, gets the group info header item; any other
        // type gets null.
        if ((type == 0) || Bits.intersects(type, 1L)) {
            Context context = getContext();
            Objects.requireNonNull(context);
            GroupChatInfoWrapper info = groupChatInfo;
            return new ChatGroupInfoItem(context, this, info);
        }

        return null;
    }

    @Override
    public void onRequestResult(@NonNull RequestResult result) {
        // Results other than type 4 go to the base. For type 4 the screen closes when the SMS
        // policy is not granted, and nothing else happens.
        if (result.type != 4) {
            super.onRequestResult(result);
        } else if (!SMSPolicyHelper.getInstance().isGranted(getActivity())) {
            closeScreen();
        }
    }

    @Override
    public int getLayoutMode() {
        return 4;
    }

    @Override
    public int getTitleResId() {
        return 2131623948;
    }

    @Override
    public int getFilterTypes() {
        return HistoryEntryFlags.getBasicMask();
    }

    @Override
    public int getTitleOffset() {
        return ConfigurationCache.INSTANCE.getMaxSize1ToM();
    }

    @Override
    public void onQuickShareClick(View view, int position) {
        collapseToolbar();
        // Stops when the permission check for the chosen position fails; past it only a log line
        // is written, so no quick share screen opens.
        if (!QuickShareUtils.verifyQuickShareModePermissions(position, getActivity(), this)) {
            return;
        }
        UiLog.debug(logTag, "showQuickShareFragment", "Quick share is not available.");
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presencesInformation) {
        // Presence changes are ignored until group info exists, and the presence map itself is not
        // passed on.
        if (groupChatInfo == null) {
            return;
        }

        runOnUiThread(new PresenceRefreshRunnable(this));
    }

    /**
     * Resends the transfer through the chat controller, which has to be an SmsBroadcastPresenter
     * for the cast to succeed.
     */
    @Override
    public void saveFileAt(FileTransferInfo fileTransferInfo, int position) {
        ((SmsBroadcastPresenter) actionHandler.chatController).resendTransfer(fileTransferInfo, false);
    }

    @Override
    public void onChatStateChanged(@NonNull BundleParcel parcel) {
        // Chat instance state changed
        runOnUiThread(new UiActionTask(this, parcel));
    }

    @Override
    public void onMessageParticipantsStatesChanged(@NonNull HistoryID historyId, @NonNull Map<URI, GroupChatMessage.ParticipantState> map) {
        UiLog.debug(logTag, "onBroadcastEntryParticipantsStatesChanged", ToStringUtils.describeHistoryId(historyId));
        // Message and file-transfer participant state changes both post a UiActionTask keyed by
        // the history id, without the state map.
        runOnUiThread(new UiActionTask(this, historyId));
    }

    @Override
    public void onParticipantsStatesChanged(@NonNull HistoryID historyId, @NonNull Map<URI, FileTransferInfo.ParticipantState> map) {
        UiLog.debug(logTag, "onBroadcastEntryParticipantsStatesChanged", ToStringUtils.describeHistoryId(historyId));
        runOnUiThread(new UiActionTask(this, historyId));
    }

    @Override
    public boolean processOnActivityResult(int requestCode, @NonNull Intent data) {
        // The revoke helper sees each result first; the base handles it only if the helper does
        // not claim it.
        if (revokeController.handleRevokeInfoResult(requestCode, data)) {
            return true;
        }
        return super.processOnActivityResult(requestCode, data);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String which, @NonNull BundleParcel originParams) {
        // For the SMS-to-MMS conversion dialog, positive passes 1 and negative passes 0 to the
        // chat controller, and when the bottom box was checked the same value is stored as
        // convert_sms_to_mms. Dismiss just consumes the event. Any other button falls through to
        // the revoke helper and then to the base.
        switch (dialogId) {
        case "sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION":
            if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(which)) {
                actionHandler.chatController.onMessageDelivered(1, originParams);
                if ((Boolean) originParams.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                    PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 1);
                }
                return true;
            } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(which)) {
                actionHandler.chatController.onMessageDelivered(0, originParams);
                if ((Boolean) originParams.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")) {
                    PreferencesManager.getUserInstance(false).putInt("convert_sms_to_mms", 0);
                }
                return true;
            } else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(which)) {
                return true;
            }
            break;
        }
        if (revokeController.handleDialogResult(dialogId, which, originParams)) {
            return true;
        }
        return super.dispatchDialogAction(dialogId, which, originParams);
    }

    @Override
    @NonNull
    public ChatType getChat() {
        return ChatType.BROADCAST;
    }

    @Override
    public void clearChat() {
        collapseToolbar();

        refreshInput();
        if (groupChatInfo == null) {
            return;
        }

        // The composer is shown only on an SMS tech, and the send state is recomputed afterwards.
        final boolean isSms = TechUtils.isSmsTech(loader.currentTech);
        getChatInputFragment().setComposerVisible(isSms);
        getChatInputFragment().updateSendState();
    }

    @Override
    public void onUriShared(URI uri) { }

    @Override
    public void onCallStarted(@NonNull CallBase call) { }

    @Override
    public void onChatUpdated() { }

    @Override
    public void onUriOpened(URI uri) { }

    @Override
    public void onComposingStateChanged(@NonNull String from, @NonNull String state, boolean active) { }

    @Override
    public void onFileTransferUpdated(@NonNull WmcGroupChatParticipant participant) { }

    @Override
    public void onUriSaved(URI uri) { }

    private void superHandleExternalAction(String action, Bundle args) {
        // Calls BaseChatFragment's handleExternalAction directly, bypassing this class's override.
        super.handleExternalAction(action, args);
    }
}
