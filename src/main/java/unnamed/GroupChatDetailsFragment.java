/*
 * Drives the details screen of a group conversation (RCS group chat, group MMS or broadcast list)
 * as a list of setting rows shown through the base fragment's adapter. onActivityCreated reads the
 * chat URI and type from the fragment arguments and picks a presenter by type; the rows are
 * rebuilt in onToolbarInfoVisibilityChanged once groupChatInfo has been delivered by
 * onChatMessageReceived or ChatDetailsCallback. Contact, configuration, mute, presence and peer
 * callbacks are posted to the UI thread as small runnables that refresh the header or the list.
 * Dialog answers come back through dispatchDialogAction and become admin, leave or participant
 * calls on the group chat API. The listeners added in onResume are removed in onPause, so the two
 * methods must stay paired.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.IntentCreator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.ChatType;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.AddParticipantsSettingProvider;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class GroupChatDetailsFragment extends ChatBaseFragment implements ChatViewCallbacks2, Toolbar.OnMenuItemClickListener, PresenceUpdateCallback, CallTypeChangeListener, CallSwapListener, PeerCallback, ConfigurationCache.ConfigChangeListener {

    /**
     * Assigned exactly once, to 0, by the static initializer below.
     */
    public static final int initialFlag;

    public ConversationPresenter presenter;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * Null until onChatMessageReceived or ChatDetailsCallback supplies it; isInvitedOrClosed,
     * disableAutoSaveMedia and updateNotificationSetting dereference it without a check, so they
     * must only run after it is set.
     */
    public GroupChatInfoWrapper groupChatInfo;
    /**
     * Derived from chatUri in onActivityCreated and returned unchanged by getConversationId.
     */
    public ConversationId conversationId;
    /**
     * Read from the fragment arguments in onActivityCreated; it keys the mute state, the settings
     * rows and every group chat API call made here.
     */
    public URI chatUri;
    public boolean isGroupChat;
    /**
     * Taken from the arguments rather than from groupChatInfo, so it is known before the chat info
     * loads; it selects the presenter and the ChatType tested in shouldShowOnMap.
     */
    public GroupChatInfo.GroupChatType chatType;
    /**
     * Cap on participant rows shown before a "show all" row; -1 removes the cap. With the default
     * of 4 and 7 participants, 4 rows plus the "show all" row are built.
     */
    public int maxVisibleParticipants;
    /**
     * Lifts the cap when true; it is saved in onSaveInstanceState and restored in
     * onActivityCreated under the same bundle key.
     */
    public boolean showAllParticipants;
    /**
     * Timestamp of the first entry of the chat's loaded history (ChatHistoryLoadedListener); null
     * until it is loaded.
     */
    public java.util.Date historyTimestamp;
    /**
     * Keeps the latest invite result listener reachable until its answer arrives.
     */
    private InviteResultListener pendingInviteCallback;

    /**
     * Sets the tag used by every UiLog call in this class and the default participant cap of 4.
     */
    public GroupChatDetailsFragment() {
        this.logTag = "GroupChatDetailsFragment";
        this.maxVisibleParticipants = 0x4;
    }

    static {
        initialFlag = 0;
    }

    /**
     * Linear scan that returns the first row whose setting id equals itemId, or -1 when none does;
     * with duplicate ids only the first is found. updateNotificationSetting relies on the -1
     * result to skip work.
     */
    public final int indexOfItemById(@NonNull List<BaseSetting> items, @NonNull String itemId) {
        for(int index = 0; index < items.size(); ++index) {
            if (itemId.equals(((BaseSetting)items.get(index)).getSettingId())) {
                return index;
            }
        }

        return -1;
    }

    /**
     * True in the closed or invited states. The result disables the mute, mentions,
     * add-participant and leave rows and the toolbar info item. It needs groupChatInfo to be
     * non-null.
     */
    public final boolean isInvitedOrClosed() {
        boolean mIsInvitedOrClosed = this.groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED || this.groupChatInfo.state == GroupChatInfo.GroupChatState.GC_STATE_INVITED;
        return mIsInvitedOrClosed;
    }

    /**
     * The map row needs a full configuration, loaded RCS chat info and a group URI. Only then is
     * chatType mapped to a ChatType and its name compared against a fixed string.
     */
    public final boolean shouldShowOnMap() {
        boolean isLocationSharingEnabled = ConfigurationCache.INSTANCE.hasFullConfig;
        boolean shouldShowOnMap = false;

        if(isLocationSharingEnabled && this.groupChatInfo != null && this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS && this.isGroupChat) {
            ChatType resolvedChatType;
            // Switching on a null chatType throws NullPointerException, so this only works after
            // onActivityCreated has read the type. RCS and any other value fall to GROUP_CHAT.
            switch(chatType) {
                case GC_TYPE_BROADCAST:
                    resolvedChatType = ChatType.BROADCAST;
                    break;
                case GC_TYPE_GROUPMMS:
                    resolvedChatType = ChatType.GROUP_MMS;
                    break;
                case GC_TYPE_RCS:
                default:
                    resolvedChatType = ChatType.GROUP_CHAT;
            }

            if("NONE".contains(resolvedChatType.name())) {
                shouldShowOnMap = true;
            }
        }
        return shouldShowOnMap;
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean changedByProvider) {
        // Configuration callbacks can arrive off the UI thread, so the work is posted through a
        // runnable constructed with this fragment and 0.
        this.runOnUiThread(new ParticipantActionRunnable(this, 0));
    }

    /**
     * Returns true when a dialog answer is handled here; anything not matched, including standard
     * actions on the admin-action dialog, is handed to the base class.
     */
    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull BundleParcel data) {
        Set uriTimeStampMap;
        URI uri;

        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS":
                // Dismissing the unmute dialog, or cancelling the mute dialog, redraws the header
                // so the title's logo is recomputed from the current mute state by getLogoResId.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) {
                    this.refreshHeader();
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS":
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(action)) {
                    this.refreshHeader();
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_LEAVE_GROUP_CHAT":
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(action)) {
                    // A confirmed leave releases the chat on the presenter before it is told the
                    // screen is no longer visible.
                    this.presenter.release(this.chatUri);
                    this.presenter.onVisibilityChanged(false);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_GROUP_PASS_ADMIN_ROLE":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    // The URI was put into the positive action's data when the pass-admin
                    // confirmation was built, so it arrives back here. The admin set is replaced
                    // by a set holding only this participant, unlike the make-admin case, which
                    // adds to the current admins.
                    URI newAdminParticipant = (URI)data.getSerializable("sg.caltevia.tpg4gvoice.URI");
                    GroupChatInfoWrapper groupChatInfo = this.groupChatInfo;

                    uriTimeStampMap = CollectionUtils2.singletonHashSet(newAdminParticipant);
                    GroupChatApiHolder.groupChatApi().setAdmins(new CallbackDispatcher2(uriTimeStampMap), groupChatInfo.uri, uriTimeStampMap);
                    return true;
                }
                break;
            case "sg.caltevia.tpg4gvoice.CHAT_GROUP_PARTICIPANT_ADMIN_ACTION":
                // Only custom action ids carry a participant URI; the standard dialog actions skip
                // this block and fall through to the base class.
                if(!WmcDialogHelper.isWmcActionId(action)) {
                    uri = (URI)data.getSerializable("sg.caltevia.tpg4gvoice.URI");
                    switch (action) {
                        case "sg.caltevia.tpg4gvoice.GROUP_MAKE_ADMIN": {
                            GroupChatInfoWrapper groupChatInfo = this.groupChatInfo;
                            HashSet participantSet = CollectionUtils2.singletonHashSet(uri);
                            // The full admin set is sent, not just the change. With admins {A},
                            // making B an admin sends {A, B}, and the callback is given only {B}.
                            uriTimeStampMap = ChatUtils2.getGroupChatAdmins(groupChatInfo);
                            uriTimeStampMap.addAll(participantSet);
                            COMLibApp.comLibInstance().apis().groupChat().setAdmins(new CallbackDispatcher2(participantSet), groupChatInfo.uri, uriTimeStampMap);
                            break;
                        }
                        case "sg.caltevia.tpg4gvoice.GROUP_REMOVE_ADMIN_ROLE": {
                            GroupChatInfoWrapper groupChatInfo = this.groupChatInfo;
                            HashSet participantSet = CollectionUtils2.singletonHashSet(uri);
                            uriTimeStampMap = ChatUtils2.getGroupChatAdmins(groupChatInfo);
                            // Removal sends the remaining set: admins {A, B} minus B sends {A}.
                            uriTimeStampMap.removeAll(participantSet);
                            COMLibApp.comLibInstance().apis().groupChat().setAdmins(new TaggedCallbackHandler(participantSet), groupChatInfo.uri, uriTimeStampMap);
                            break;
                        }
                        case "sg.caltevia.tpg4gvoice.GROUP_PASS_ADMIN_ROLE": {
                            // Passing the admin role does not call the API directly. It opens a
                            // confirmation whose positive action carries the URI, and that answer
                            // returns through the CHAT_GROUP_PASS_ADMIN_ROLE case above.
                            WmcDialog.DialogBuilders.Builder confirmBuilder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CHAT_GROUP_PASS_ADMIN_ROLE", 2131887318, 2131887317);
                            DialogAction.Companion.Builder positiveAction = DialogAction.positive();
                            positiveAction.setTitleRes(2131887076);
                            BundleParcel actionData = BundleParcel.createEmpty();
                            actionData.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
                            positiveAction.setData(actionData);
                            confirmBuilder.addAction(positiveAction);
                            DialogAction.Companion.Builder negativeAction = DialogAction.negative();
                            negativeAction.setTitleRes(2131887007);
                            confirmBuilder.addAction(negativeAction);
                            WmcDialogHelper.showDialog(this, confirmBuilder.build());
                            break;
                        }
                        case "sg.caltevia.tpg4gvoice.GROUP_REMOVE_PARTICIPANT": {
                            GroupChatInfoWrapper groupChatInfo = this.groupChatInfo;
                            // Removes a single participant, wrapped in a one-element list.
                            GroupChatApiHolder.groupChatApi().removeParticipants(ParticipantAction.ACTION_REMOVE, groupChatInfo.uri, Collections.singletonList(uri));
                            break;
                        }
                        case "sg.caltevia.tpg4gvoice.GROUP_PARTICIPANT_OPEN_CONTACT":
                            this.openContact(uri);
                            break;
                        default:
                            break;
                    }
                    // Any custom action is reported as handled, even one that reached the empty
                    // default branch.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchDialogAction(dialogId, action, data);
    }

    @Override
    public void onChatbotMessage(ChatbotMessage message) {
    }

    @Override
    public void onChatMessageReceived(final GroupChatInfoWrapper groupChatInfo) {
        // The new chat info is stored before anything else so that the code below and the posted
        // runnable read it.
        this.groupChatInfo = groupChatInfo;

        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);
        if (this.groupChatInfo != null) {
            CallSettings.refresh();
        }

        this.runOnUiThread(new SwitchRunnable2(this));
    }

    @Override
    public void disableAutoSaveMedia(@NonNull List<BaseSetting> settingsList, @NonNull URI uri) {
        // Broadcast lists never get the base class's auto-save media rows.
        if (this.groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            super.disableAutoSaveMedia(settingsList, uri);
        }
    }

    /**
     * Rebuilds the whole row list from groupChatInfo in a fixed order: notification rows, media
     * rows, add participant, participants, map, background and export, then leave. It does nothing
     * until the chat info is loaded.
     */
    @Override
    public void onToolbarInfoVisibilityChanged(boolean notifyDataChanged) {
        if (this.groupChatInfo == null) return;

        List<BaseSetting> settings = new ArrayList<>();

        // addFeatureHeader is called between each group of rows built below, and filterItems gets
        // the finished list.
        addFeatureHeader(settings);

        boolean isBroadcast = this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST;
        boolean isGroupMms = this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS;

        if (!isBroadcast) {
            // Every chat type except broadcast gets the tones row.
            settings.add(ChatDetailsSettingsBuilder.createTonesItem(this.chatUri));
        }

        // The mute row needs a non-broadcast chat and at least one mute mode; it is shown but
        // disabled while the chat is invited or closed.
        if (!isBroadcast && ChatMuteManager.getInstance().hasMuteModes()) {
            BaseSetting mutesItem = ChatDetailsSettingsBuilder.createMuteItem(this.chatUri, !this.isInvitedOrClosed());
            settings.add(mutesItem);
        }

        // The mentions row exists only for a muted RCS chat. updateNotificationSetting keeps this
        // same rule when the mute state changes without a rebuild.
        if (this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS && ChatMuteManager.getInstance().hasMuteModes() && ChatMuteManager.getInstance().isChatMuted(this.chatUri)) {
            BaseSetting mentionsItem = ChatDetailsSettingsBuilder.createMentionsItem(this.chatUri, !this.isInvitedOrClosed());
            settings.add(mentionsItem);
        }

        addFeatureHeader(settings);

        int[] cachedIntArray = ChatUtils2.cachedIntArray;

        // Delegates to the override above, which skips the media rows for broadcast lists.
        this.disableAutoSaveMedia(settings, this.chatUri);

        addFeatureHeader(settings);

        if (this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
            boolean isGroupFullConfig = ConfigurationCache.INSTANCE.hasFullConfig;

            if (isGroupFullConfig) {
                boolean addParticipantItemEnabled;

                // The row is enabled only for an active chat while registered, and
                // RegistrationDelegate receives the same flag, so the row and its behaviour agree.
                addParticipantItemEnabled = !this.isInvitedOrClosed() && ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();

                RegistrationDelegate registrationAddParticipant = new RegistrationDelegate(this, addParticipantItemEnabled);
                CustomLayoutRequest addParticipantItem = new CustomLayoutRequest("add_participant");
                addParticipantItem.layoutClass = AddParticipantsSettingProvider.class;
                addParticipantItem.behavior = registrationAddParticipant;
                addParticipantItem.setEnabled(addParticipantItemEnabled);
                settings.add(addParticipantItem);
            }
        }

        // An empty list only logs an error, and no participant or "show all" row is added.
        List<Participant> participants = ChatUtils2.buildParticipantList(this.groupChatInfo);
        if (participants.isEmpty()) {
            UiLog.error(this.logTag, "addParticipantsSettings", "Invalid participants list!");
        } else {
            boolean hasMaxParticipants = false;

            // The cap applies only when it is not -1, the list is longer than it and the user has
            // not asked to see everything. For example, 7 participants with a cap of 4 gives
            // hasMaxParticipants true, and with showAllParticipants true it gives false.
            if (this.maxVisibleParticipants != -1) {
                if (participants.size() > this.maxVisibleParticipants) {
                    if (!this.showAllParticipants) {
                        hasMaxParticipants = true;
                    }
                }
            }
            // Each participant row gets its own callback bound to that participant, wrapped in a
            // lifecycle-aware behaviour.
            for(Participant participant : (hasMaxParticipants ? participants.subList(0, this.maxVisibleParticipants) : participants)) {
                CustomParticipantItem participantItem;

                SwitchableCallback participantCallback = new SwitchableCallback(this, participant);
                participantItem = new CustomParticipantItem("participant", participant);
                participantItem.behavior = new FragmentLifecycleCallback(participantCallback);

                settings.add(participantItem);
            }
            if (hasMaxParticipants) {
                ExportRequest2 showAllParticipantsCallback = new ExportRequest2(this);
                ActionHost showParticipantsItem = new ActionHost("show_all_participants");
                showParticipantsItem.behavior = new ForwardingAction(showAllParticipantsCallback);
                showParticipantsItem.titleRes = 2131888184;
                settings.add(showParticipantsItem);
            } else {
                // When the list is not capped, the loop has just appended every participant and
                // the list is non-empty, so the last row is always a participant row. It is the
                // one marked to show the spinner.
                CustomParticipantItem participantItem = (CustomParticipantItem)settings.get(settings.size() - 1);
                participantItem.showSpinner = true;
            }
        }
        addFeatureHeader(settings);

        // Depends entirely on shouldShowOnMap, which also requires full configuration and RCS chat
        // info.
        if(this.shouldShowOnMap()){
            ObjectCallbackHandler shareLocationCallback = new ObjectCallbackHandler(this);
            ActionHost shareLocationItem = new ActionHost("show_us_on_map");
            shareLocationItem.behavior = new ForwardingCallback(shareLocationCallback);
            shareLocationItem.titleRes = 2131887322;
            settings.add(shareLocationItem);
        }
        // The background and share-conversation rows are added for every chat type.
        TaggedCallbackHandler backgroundCallback = new TaggedCallbackHandler(this);
        BaseSetting backgroundItem = ChatDetailsSettingsBuilder.createBackgroundItem(backgroundCallback);
        settings.add(backgroundItem);

        CallbackDispatcher2 backgroundStage1 = new CallbackDispatcher2(this);
        ActionHost exportItem = new ActionHost("share_conversation");
        exportItem.behavior = new ShareExportCallback(backgroundStage1);
        exportItem.titleRes = 2131886637;
        settings.add(exportItem);

        addFeatureHeader(settings);

        // Leave is offered only for RCS chats with a full configuration; it is disabled when
        // invited or closed, and LeaveGroupBehavior receives the same flag.
        if(this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS){
            boolean bActive;
            boolean isGroupFullConfig = ConfigurationCache.INSTANCE.hasFullConfig;

            if (isGroupFullConfig) {
                bActive = !this.isInvitedOrClosed();

                ChatHistoryLoadedListener leaveGroupChat = new ChatHistoryLoadedListener(this, 1);
                ActionHost leaveGroupChatItem = new ActionHost("leave_gc");
                leaveGroupChatItem.behavior = new LeaveGroupBehavior(leaveGroupChat, bActive);
                leaveGroupChatItem.titleRes = 2131887294;
                leaveGroupChatItem.setEnabled(bActive);
                settings.add(leaveGroupChatItem);
            }
        }

        addFeatureHeader(settings);

        // Filtering runs on the complete list before it reaches the adapter.
        this.filterItems(settings);

        // With notifyDataChanged, the list goes through updateAdapterItems; otherwise the
        // adapter's items are replaced and the whole data set is redrawn.
        if (notifyDataChanged) {
            this.updateAdapterItems(settings);
        } else {
            this.adapter.setItems(settings);
            this.adapter.safeNotifyDataSetChanged();
        }
    }

    @Override
    public void onPeerStateChanged(@NonNull URI peer, boolean muted) {
        // Logs the peer and mute flag, then hands the flag to a runnable run on the UI thread.
        UiLog.debug(this.logTag, "onChatMuteStateChanged", UriFormatter.format("peer: ", peer, " | isMuted = ", muted));
        this.runOnUiThread(new DeferredAction2(this, muted));
    }

    @Override
    @NonNull
    public ConversationId getConversationId() {
        return this.conversationId;
    }

    @Override
    public CharSequence getSubtitle() {
        // Reads back the text set by refreshHeader; the view only exists after initEmptyStub has
        // run.
        return this.subtitleView.getText();
    }

    @Override
    public CharSequence getTitle() {
        // Same source and precondition as getSubtitle, taken from the title view.
        return this.titleView.getText();
    }

    @Override
    public void onDisconnected() {
        // Posts the same runnable class as onPresenceUpdated, constructed with 0 instead of 1.
        UiLog.debug(this.logTag, "onGroupChatsMuteStateChanged", StringBuilderUtils.builderOf("peer: ").append(this.chatUri).toString());
        this.runOnUiThread(new UriLoadTask(this, 0));
    }

    /**
     * A contact found for the URI opens its profile. Otherwise, if a contact source is available,
     * an intent for the bare URI is started. When no app handles that intent, a warning is logged
     * and a snackbar is shown; if neither branch applies, nothing happens.
     */
    public final void openContact(@NonNull URI contact) {
        Contact3 mContactById;

        mContactById = ContactUtils.getContactByUri(contact);

        Intent intent;

        if(mContactById != null) {
            ContactUtils.openContactProfileForContact(this.requireContext(), mContactById);
        } else if(ContactUtils.isContactSourceAvailable()) {
            intent = SharedHelperHolder.getHelper().createContactIntentForUri(this.getActivity(), contact);
            if (!AppUtils.safeStartFragmentActivity(this, intent)) {
                UiLog.warn(this.logTag, "openContact", "No application to handle intent. ".concat(String.valueOf(intent)));
                AppUtils.showSnackbar(this.getActivity(), 2131886111, 0);
            }
        }

    }

    @Override
    public void onUriSaved(URI urn) {
        // The saved-URI callback only schedules UI work on the UI thread.
        this.runOnUiThread(new TaskRunnable11(this));
    }

    @WorkerThread
    @Override
    public void onMediaSent(@NonNull UIChatMessage msg) {
    }

    @WorkerThread
    @Override
    public void onMediaLoaded(@NonNull UIChatMessage msg) {
    }

    @Override
    public boolean isRefreshEnabled() {
        // Pull-to-refresh is turned off for this screen, and the matching listener is null.
        return false;
    }

    @Nullable
    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return null;
    }

    @Override
    public void onCacheLoaded() {
        this.runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public int getLayoutMode() {
        return 0;
    }

    /**
     * Returns 0, meaning no drawable, unless one of two cases applies. A broadcast list in the
     * large size gets the broadcast icon attribute. A muted non-broadcast chat gets the muted icon
     * in the requested size. A broadcast in the small size therefore also gets 0.
     */
    @Override
    @DrawableRes
    public int getLogoResId(boolean large) {
        int mGetLogoResId = 0;

        if(this.groupChatInfo != null) {
            if(this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST && large) {
                mGetLogoResId = AttributeManager.INSTANCE.getResourceId(2130968598);
            } else if(this.groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST && ChatMuteManager.getInstance().isChatMuted(this.chatUri)) {
                mGetLogoResId = AttributeManager.INSTANCE.getResourceId(large ? 2130971854 : 2130970573);
            }
        }

        return mGetLogoResId;
    }

    @Override
    @NonNull
    public URI getChatUri() {
        return this.chatUri;
    }

    @Override
    public void onUriOpened(URI uri) {
    }

    @Override
    public void onUriShared(URI uri) {
    }

    @Override
    public void onChatStateChanged(@NonNull BundleParcel data) {
    }

    @WorkerThread
    @Override
    public void onFileTransferUpdated(@NonNull WmcGroupChatParticipant update) {
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceChanges) {
        this.runOnUiThread(new UriLoadTask(this, 1));
    }

    @Override
    public void onContactPhotoChanged(long value) {
        runOnUiThread(new ShowMapRunnable(this, 0));
    }

    /**
     * The restored flag, chat URI, conversation id, type and presenter are all assigned before
     * super.onActivityCreated, so they are already set for any code the base class runs from
     * there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.showAllParticipants = savedInstanceState.getBoolean("bundle_key_show_all_participants");
        }

        // The arguments must be present. A missing type extra leaves chatType null, and the switch
        // below then throws NullPointerException.
        this.chatUri = (URI)this.getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI");
        this.conversationId = UriConversationUtils.toConversationId(this.chatUri);
        this.isGroupChat = GroupChatUtils.isGroupChatURI(this.chatUri);
        this.chatType = (GroupChatInfo.GroupChatType)this.getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_TYPE");

        // Group MMS and broadcast have their own presenters; RCS and any other type use
        // GroupChatConversation.
        switch(this.chatType) {
            case GC_TYPE_BROADCAST:
                this.presenter = new SmsBroadcastPresenter(this, this.chatUri);
                break;
            case GC_TYPE_GROUPMMS:
                this.presenter = new GroupChatSendPresenter(this, this.chatUri);
                break;
            case GC_TYPE_RCS:
                default:
                this.presenter = new GroupChatConversation(this, this.chatUri);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; results that are not OK are dropped without calling the base
        // class, while OK results with other request codes go to it.
        if (resultCode == -1) {
            switch (requestCode) {
                case 10:
                    @SuppressWarnings("unchecked") List<ParameterItem> newParticipants;
                    newParticipants = data.getParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINTS_PICKER_RESULT");
                    List<URI> uriList;
                    // For a group chat URI, the picked contacts are invited into this chat;
                    // otherwise a new group chat is created from the picks plus the current peer.
                    if(this.isGroupChat){

                        uriList = UriUtils3.toUriList(newParticipants);
                        UiLog.debug(this.logTag, "onActivityResult", "Adding participants. newParticipants=" + uriList);

                        URI chatUri = this.chatUri;
                        InviteResultListener inviteCallback = new InviteResultListener(this);
                        this.pendingInviteCallback = inviteCallback;
                        // A null chat URI or an empty pick list only logs, and no invite request
                        // is made.
                        if (chatUri != null && !uriList.isEmpty()) {
                            // The API callback holds the listener only weakly; the strong
                            // reference lives in pendingInviteCallback.
                            WeakReference<BooleanStateListener> callbackReference = new WeakReference<>(inviteCallback);
                            GroupChatApiHolder.groupChatApi().inviteParticipants(new InviteResultCallback(uriList, callbackReference), chatUri, uriList);
                        } else {
                            UiLog.debug("ChatControllerUtils", "inviteGroupChatParticipants", "group chat uri or participant are invalid");
                        }

                    } else {
                        Set<URI> selectedNumbers;
                        // Convert the picked contact points to URIs through the URI cache
                        if (!ContactsUriCache.INSTANCE.isReady()) {
                            UiLog.warn("UriUtils", "toUriSet", "URICache not ready");
                            selectedNumbers = new HashSet<>(0);
                        } else {
                            int size = newParticipants.size();
                            HashSet<URI> uriSet = new HashSet<>(size);
                            for (int index = 0; index < size; index++) {
                                URI participantUri = ContactsUriCache.INSTANCE.uriForContactPoint(newParticipants.get(index));
                                if (participantUri != null) {
                                    uriSet.add(participantUri);
                                }
                            }
                            selectedNumbers = uriSet;
                        }
                        // The current peer is added after normalising, so 2 distinct picks plus
                        // the peer give a set of 3 numbers, or fewer if a pick is the peer.
                        selectedNumbers.add(UriUtils3.normalizeUri(chatUri));
                        String subject = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.SUBJECT");
                        UiLog.debug(this.logTag, "onActivityResult", "Creating group chat. subject=" + subject + "; numbers=" + newParticipants);

                        // The created chat's info comes back through ChatDetailsCallback, which
                        // stores it on this fragment.
                        ChatControllerUtils.fetchGroupChatInfo(selectedNumbers, subject, null, new ChatDetailsCallback(this));
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the "show all participants" choice across recreation; onActivityCreated reads it
        // back.
        outState.putBoolean("bundle_key_show_all_participants", this.showAllParticipants);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is released before the listeners are registered and before onFocus is
        // called.
        this.presenter.release();

        if (this.groupChatInfo != null) {
            CallSettings.refresh();
        }
        // Every registration here has a matching removal in onPause; adding one without the other
        // leaves this fragment registered after it stops.
        ContactManager.getInstance().registerObserver(this);
        ContactManager.getInstance().addListener(this);
        ConfigurationCache.INSTANCE.listeners.add(this);
        ChatMuteManager.getInstance().subscribeChatMuteStateChanged(this);

        this.presenter.onFocus();
    }

    @Override
    public void onPause() {
        // Runs on the presenter before the listeners are removed, mirroring the release call in
        // onResume.
        this.presenter.refresh();
        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);
        ContactManager.getInstance().unregisterObserver(this);
        ContactManager.getInstance().removeListener(this);
        ConfigurationCache.INSTANCE.listeners.remove(this);

        ChatMuteManager.getInstance().unsubscribeChatMuteStateChanged(this);

        super.onPause();
    }

    @Override
    public void bindViews(@Nullable Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);

        // Tapping the background image is routed to a handler bound to this fragment.
        this.backgroundImage.setOnClickListener(new ViewClickHandler2(this));
    }

    @Override
    public void initEmptyStub(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(2131558503);
            stub.inflate();
        }

        this.titleView = (TextView) this.getView().findViewById(2131363252);
        this.subtitleView = (TextView) this.getView().findViewById(2131363242);
    }

    /**
     * Redraws only the rows currently on screen whose id is "participant", for example positions 5
     * and 6 when 3 to 8 are visible. It skips everything when a position is negative or the last
     * visible position is past the adapter's end.
     */
    public final void refreshParticipantEntries() {
        UiLog.debug(this.logTag, "notifyParticipantsEntries", "");
        int firstVisibleItemPosition = recyclerView.getFirstVisiblePosition();
        int lastVisibleItemPosition = recyclerView.getLastVisiblePosition();
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
            if (lastVisibleItemPosition < this.adapter.getItemCount()) {
                while (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    BaseSetting item = adapter.getItem(firstVisibleItemPosition);
                    if (TextUtils.equals(item.getSettingId(), "participant")) {
                        this.adapter.safeNotifyItemChanged(firstVisibleItemPosition);
                    }
                    ++firstVisibleItemPosition;
                }
            }
        }
    }

    /**
     * Sets the title from either the broadcast string or the chat's display name. It then sets the
     * logo drawable and a participant-count subtitle. It does nothing until the chat info is
     * loaded.
     */
    @UiThread
    public final void refreshHeader() {
        String subtitle;

        if (this.groupChatInfo == null) {
            return;
        }

        boolean isBroadcast = this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST;

        if (isBroadcast) {
            subtitle = this.getString(2131886878);
        } else {
            subtitle = GroupChatUtils2.getDisplayName(this.getContext(), this.groupChatInfo);
        }

        // The local named subtitle holds the title text at this point.
        this.titleView.setText(subtitle);

        TextView titleTextView = this.titleView;

        boolean mDebugMode = WmcApplication.debugMode;
        titleTextView.setCompoundDrawablePadding((int) COMLibApp.getContext().getResources().getDimension(2131165404));

        if (this.toolbarInfoVisible) {
            this.refreshTitleOnly();
        }

        // getLogoResId may return 0, which clears the start drawable.
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(this.getLogoResId(false), 0, 0, 0);

        this.setSubtitle(GroupChatUtils2.getParticipantsCountText(this.getContext(), this.groupChatInfo));

        // This final call always runs. When toolbarInfoVisible is true, refreshTitleOnly has
        // already run up to twice above.
        this.refreshTitleOnly();
    }

    /**
     * Callers must be on the UI thread; the toolbar title is refreshed only while the toolbar info
     * is visible.
     */
    @UiThread
    public final void setSubtitle(@NonNull CharSequence subtitle) {
        this.subtitleView.setText(subtitle);
        if (this.toolbarInfoVisible) {
            this.refreshTitleOnly();
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        this.toolbar.inflateMenu(2131623969);
        this.toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * The group info item is visible only when there is a full configuration, loaded RCS chat info
     * and a non-empty profile-update content type in the configuration. A missing key counts as
     * empty, so it hides the item. When visible, the item is enabled unless the chat is invited or
     * closed.
     */
    public final void updateMenuItemVisibility() {
        boolean enableGroupChatInfo = false;

        if(ConfigurationCache.INSTANCE.hasFullConfig){
            if(this.groupChatInfo != null) {
                if(this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
                    String contentType = "";
                    Configuration configuration = ConfigurationCache.INSTANCE.configuration;

                    if(configuration != null) {
                        try {
                            contentType = configuration.getString("/application/serviceproviderext/groupchat/profileupdatecontenttype");
                        } catch (Configuration.ConfigNotFound ex) {
                            contentType = "";
                        }
                    }
                    if (!TextUtils.isEmpty(contentType)) {
                        enableGroupChatInfo = true;
                    }
                }
            }
        }

        if (!enableGroupChatInfo) {
            this.toolbar.setMenuItemVisibility(2131361861, false);
        } else {
            this.toolbar.setMenuItemVisibility(2131361861, true);

            boolean mIsInvitedOrClosed = this.isInvitedOrClosed();

            // XOR with true negates the flag, so an invited or closed chat disables the item.
            this.toolbar.setMenuItemEnabled(2131361861, mIsInvitedOrClosed ^ true);
        }

    }

    /**
     * Adjusts the mentions row in place when the mute state changes. With true, for an RCS chat
     * with mute modes, it inserts the row right after the mute row. For example, with the mute row
     * at index 1, the new row goes to index 2. It is skipped if the mute row is missing or the
     * mentions row is already there. With false, it removes an existing mentions row. Any early
     * return leaves the adapter untouched.
     */
    public final void updateNotificationSetting(boolean shouldGroupChatMute) {
        List<BaseSetting> items;
        boolean hasMixin;
        ChatMuteManagerImpl chatMuteResolver;

        // This is the adapter's own list, changed in place before being set back.
        items = (List<BaseSetting>) this.adapter.items;

        if(shouldGroupChatMute) {
            if(this.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
                chatMuteResolver = ChatMuteManager.getInstance();

                if(chatMuteResolver.hasMuteModes()) {
                    int muteSettingIndex = this.indexOfItemById(items, "mute_notification");

                    if (muteSettingIndex == -1) {
                        return;
                    }

                    int mentionSettingIndex = indexOfItemById(items, "notify_if_mentioned");

                    if (mentionSettingIndex > -1){
                        return;
                    }
                    // Here only the closed state disables the inserted row, whereas the full
                    // rebuild disables it for invited chats too.
                    hasMixin = this.groupChatInfo.state != GroupChatInfo.GroupChatState.GC_STATE_CLOSED ? true : false;

                    items.add(muteSettingIndex + 1, ChatDetailsSettingsBuilder.createMentionsItem(this.chatUri, hasMixin));
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            int mentionSettingId = this.indexOfItemById(items, "notify_if_mentioned");

            if(mentionSettingId == -1) {
                return;
            } else {
                items.remove(mentionSettingId);
            }
        }

        this.adapter.setItems(items);
        this.adapter.safeNotifyDataSetChanged();
    }

    /**
     * Builds a circular, fixed-size avatar request for the group's URI, with a callback bound to
     * this fragment, and starts loading it. It then passes the same builder to configureLogo. It
     * returns at once when no chat info is loaded.
     */
    public final void showChatOptionsDialog() {
        if (this.groupChatInfo == null) {
            return;
        }
        AvatarShape mAvatarShape = AvatarShape.fromMask(2130969165);
        ImageSize imageSize = AppUtils.getDimensionPair(this.getContext(), 2131166042, 2131166042);

        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();

        builder.callback = new ImageLoadCallback3(this);
        builder.size = imageSize;
        builder.shape = mAvatarShape;
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
        builder.setUris(CollectionUtils2.singletonArrayList(this.groupChatInfo.uri));
        builder.circleCrop = true;
        ImageRequest imageRequest = new ImageRequest(builder);

        ImageLoader.load(imageRequest);

        this.configureLogo(builder);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A click arriving after the fragment is gone is logged and reported as not handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(this.logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        switch (item.getItemId()) {
            case 2131361861: {
                // The group info item starts a group composer activity in mode 4, with the current
                // chat URI as the phone-number extra; any other item is left to other listeners.
                IntentCreator intentFactory = SharedHelperHolder.getHelper();
                FragmentActivity activity = this.getActivity();
                URI chatUri = this.chatUri;
                Intent intent = intentFactory.createGroupComposerIntent(activity, 4);
                intentFactory.checkContactUri(chatUri);
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", chatUri);
                this.startActivity(intent);
                return true;
            }
            default: {
                return false;
            }
        }
    }


    /**
     * The group chat created from this screen's contact picker result (onActivityResult).
     */
    public static final class ChatDetailsCallback implements EventCallback {

        public final GroupChatDetailsFragment fragment;

        public ChatDetailsCallback(GroupChatDetailsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onEventReceived(GroupChatInfoWrapper groupChatUri) {
            fragment.groupChatInfo = groupChatUri;
            fragment.runOnUiThread(new SwitchRunnable2(this));
        }

        @Override
        public void onDismissed() {
            UiLog.debug(fragment.logTag, "onActivityResult.onGroupChatCreationCanceled", "Group chat creation canceled");
        }
    }
}
