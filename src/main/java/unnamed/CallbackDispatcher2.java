/*
 * Turns callbacks from the call, history, group chat, NAB, peer, camera and UI APIs into calls on
 * one owner, which a constructor stores together with its kind. Every callback method casts target
 * to the one owner type it serves, so a method may only be called on an instance whose owner has
 * that type. Only onChatListLoaded, onPhotoTaken and accept branch on kind, and their default
 * branches cast too. Some handlers only log. Others hand work to the owner's UI thread with
 * runOnUiThread, or wrap a runnable in a WmcTask and pass it to ThreadManager.execute2.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.NABDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.PeerAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.chats.quickshare.QuickShareRecyclerView;
import sg.caltevia.tpg4gvoice.components.bottombar.BottomBarItem;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment;
import sg.caltevia.tpg4gvoice.media.ui.AudioPlayerActivity;
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningLoginACSActivity;

/**
 * Routes callbacks from several APIs back to the owner object passed at construction.
 * The 'kind' selects which owner type a callback is handed to where several share a method.
 */
public final class CallbackDispatcher2 implements
        ConferenceCallAPI.ConferenceCallActionCallback,
        CallAPI.CallActionCallback,
        InCallActionCallback,
        HistoryAPI.CallGroupCallback,
        GroupChatAPI.SendMessageCallback,
        GroupChatAPI.GroupChatUpdatedCallback,
        GroupChatAPI.GroupChatParticipantsActionCallback,
        ChatListLoadedListener,
        HistoryAPI.ChatListLoadedCallback,
        GroupChatAPI.GroupChatLeaveCallback,
        HistoryAPI.DeleteHistoryCallback,
        PeerAPI.PeerListOperationCallback,
        PathConsumer,
        Task2,
        QuickShareRecyclerView.ScrollGate,
        NABAPI.EventContactListChangedCallback,
        NABAPI.GetContactsCallback,
        FailureListener,
        MediaManagerImpl.ResumeCallback,
        sg.caltevia.tpg4gvoice.media.camera.PhotoCamera.PhotoListener,
        BottomBarItem.ItemListener,
        HistoryAPI.ChatLoadedCallback,
        GroupChatInfoListener,
        RemoteContactsCallback {

    // Identifies which owner type this instance handles.
    public final int kind;

    // The "owner" object whose methods will be invoked for each callback.
    public final Object target;

    // -------------------------------------------------------------------------
    // Constructors - one per handled kind
    // -------------------------------------------------------------------------

    public CallbackDispatcher2(ConferenceCallHandler2 owner) {
        // Kind 0 serves onConferenceCallAction.
        this.kind = 0;
        this.target = owner;
    }

    public CallbackDispatcher2(IPCallHandler owner) {
        // Kind 1 serves onCallAction.
        this.kind = 1;
        this.target = owner;
    }

    public CallbackDispatcher2(NativeCSConferenceCallHandler owner) {
        // Kind 2 serves onResult(boolean, NativeInCall2).
        this.kind = 2;
        this.target = owner;
    }

    public CallbackDispatcher2(CallDetailsFragment owner) {
        // Kind 3 serves onCallGroupHistoryLoaded.
        this.kind = 3;
        this.target = owner;
    }

    public CallbackDispatcher2(ConversationAPI.MessageCallback owner) {
        // Kind 4 serves onMessageSent.
        this.kind = 4;
        this.target = owner;
    }

    public CallbackDispatcher2(EventCallback owner) {
        // Kind 5 serves both onGroupChatUpdated and onGroupChatInfo.
        this.kind = 5;
        this.target = owner;
    }

    public CallbackDispatcher2(Set<URI> owner) {
        // Kind 6 serves onGroupChatParticipantsAction; the set holds the URIs whose results get
        // logged.
        this.kind = 6;
        this.target = owner;
    }

    public CallbackDispatcher2(ContactsChatListController owner) {
        // Kind 7 serves onChatListLoaded's first branch.
        this.kind = 7;
        this.target = owner;
    }

    public CallbackDispatcher2(FilterChatListController owner) {
        // Kind 8 serves onChatListLoaded's second branch.
        this.kind = 8;
        this.target = owner;
    }

    public CallbackDispatcher2(GroupChatConversation owner) {
        // Kind 9 serves onGroupChatLeft.
        this.kind = 9;
        this.target = owner;
    }

    public CallbackDispatcher2(UnreadCounterManagerImpl owner) {
        // Kind 10 is reached through onChatListLoaded's default branch.
        this.kind = 10;
        this.target = owner;
    }

    public CallbackDispatcher2(BaseChatFragment owner) {
        // Kind 11 serves onDeleteHistory.
        this.kind = 11;
        this.target = owner;
    }

    public CallbackDispatcher2(ChatListBaseFragment owner) {
        // Kind 12 serves onOperationFinished.
        this.kind = 12;
        this.target = owner;
    }

    public CallbackDispatcher2(NewGroupChatFragment owner) {
        // Kind 13 serves accept, writing into the subject input.
        this.kind = 13;
        this.target = owner;
    }

    public CallbackDispatcher2(TopicInputFormFragment owner) {
        // Kind 14 serves accept, writing into the topic field.
        this.kind = 14;
        this.target = owner;
    }

    public CallbackDispatcher2(GroupChatDetailsFragment owner) {
        // Kind 15 serves execute.
        this.kind = 15;
        this.target = owner;
    }

    public CallbackDispatcher2(ChatInputFragment owner) {
        // Kind 17 serves isScrollEnabled.
        this.kind = 17;
        this.target = owner;
    }

    public CallbackDispatcher2(ContactManagerImpl owner) {
        // Kind 18 serves onEventContactListChanged.
        this.kind = 18;
        this.target = owner;
    }

    public CallbackDispatcher2(RemoteContactsCallback owner) {
        // Kind 19 serves onGetContacts.
        this.kind = 19;
        this.target = owner;
    }

    public CallbackDispatcher2(SwitchableCallback owner) {
        // Kind 20 serves onFailure.
        this.kind = 20;
        this.target = owner;
    }

    public CallbackDispatcher2(MediaManagerImpl owner) {
        // Kind 21 serves startPlaying.
        this.kind = 21;
        this.target = owner;
    }

    public CallbackDispatcher2(sg.caltevia.tpg4gvoice.media.camera.PhotoCamera.PhotoListener owner) {
        // Kind 22 serves onPhotoTaken's first branch.
        this.kind = 22;
        this.target = owner;
    }

    public CallbackDispatcher2(CameraPhotoFragment owner) {
        // Kind 23 is reached through onPhotoTaken's default branch.
        this.kind = 23;
        this.target = owner;
    }

    public CallbackDispatcher2(AudioPlayerActivity owner) {
        this.kind = 24;
        this.target = owner;
    }

    public CallbackDispatcher2(MediaPreviewPageFragment owner) {
        // Kind 25 serves onChatLoaded.
        this.kind = 25;
        this.target = owner;
    }

    public CallbackDispatcher2(ProvisioningLoginACSActivity owner) {
        // Kind 26 serves onAction.
        this.kind = 26;
        this.target = owner;
    }

    public CallbackDispatcher2(ReportIssueFragment owner) {
        // Kind 27 is reached through accept's default branch.
        this.kind = 27;
        this.target = owner;
    }

    public CallbackDispatcher2(SettingsListFragment owner) {
        // Kind 28 serves onResult(boolean, int).
        this.kind = 28;
        this.target = owner;
    }

    // -------------------------------------------------------------------------
    // Interface method implementations
    // -------------------------------------------------------------------------

    @Override
    public void onResult(boolean success, NativeInCall2 baseCall) {
        // Kind 2. The merge outcome and the base call are only logged, and nothing on the handler
        // is invoked.
        NativeCSConferenceCallHandler handler = (NativeCSConferenceCallHandler) this.target;
        UiLog.debug("NativeCSConferenceCallHandler", "attachCall.mergeCalls",
                "Attach call result success=" + success + " baseNativeCall=" + baseCall);
    }

    @Override
    public void onCallAction(URI uri, boolean skipped) {
        // Kind 1. The reject outcome is only logged, and the second flag is printed as its success
        // value.
        IPCallHandler handler = (IPCallHandler) this.target;
        UiLog.debug("IPCallHandler", "rejectCall.rejectCall",
                "Reject call with uri " + uri + ". Success " + skipped);
    }

    @Override
    public boolean isScrollEnabled() {
        // Scrolling is enabled when there is no quick-share listener or the listener is inactive,
        // so a null listener never blocks.
        ChatInputFragment fragment = (ChatInputFragment) this.target;
        QuickShareCallback listener = fragment.quickShareListener;
        return listener == null || !listener.isShowing();
    }

    @Override
    public void onFailure(Exception exception) {
        // Kind 20. A failed place search is logged and then reported as an empty result list, so
        // the callback still receives an answer.
        SwitchableCallback callback = (SwitchableCallback) this.target;
        UiLog.warn("LocationManager", "searchPlaces.addOnFailureListener",
                "exception=" + exception);
        callback.onSearchResults(Collections.emptyList());
    }

    @Override
    public void onMessageSent(GroupChatMessage message) {
        // Kind 4. A null owner is tolerated here, and the sent message is then dropped.
        ConversationAPI.MessageCallback callback =
                (ConversationAPI.MessageCallback) this.target;
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public void onEventContactListChanged(List contactList) {
        ContactManagerImpl manager = (ContactManagerImpl) this.target;
        // Kind 18. The contactList argument is not read. The replacement work is handed to
        // ThreadManager first, and only after that does this thread clear the ContactManager cache
        // and unsubscribe the manager's contact subscription.
        WmcTask.Builder builder = new WmcTask.Builder("NABContactManagerImpl".concat(".replaceRemoteContacts.onEventContactListChanged"));
        builder.setRunnable(new ActionRunnable(manager));
        ThreadManager.execute2(builder.build());
        ContactManager.getInstance().clearAll();
        SubscriptionCleaner.unsubscribeNab(manager.contactSubscription);
    }

    @Override
    public void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> list) {
        // Kind 3. requireNonNull turns a null owner into an immediate NullPointerException.
        CallDetailsFragment fragment = (CallDetailsFragment) this.target;
        Objects.requireNonNull(fragment);
        // With no call group loaded at all, the entries are reloaded as they stand.
        if (list.isEmpty()) {
            fragment.loadCallEntries2();
            return;
        }
        // Only the first group is checked. If any of its IDs is already in callIds, callIds
        // becomes a copy of the whole group, so callIds {A} and group {A,B} give {A,B}. A group
        // with no entries causes no reload.
        List<HistoryID> entries = list.get(0).getGroupEntries();
        if (!entries.isEmpty()) {
            for (HistoryID id : entries) {
                if (fragment.callIds.contains(id)) {
                    fragment.callIds = new ArrayList<>(entries);
                    break;
                }
            }
            fragment.loadCallEntries2();
        }
    }

    @Override
    public void onGroupChatParticipantsAction(HashMap<URI, Boolean> results) {
        // Kind 6. Each requested URI is looked up in the results map, and a URI missing from the
        // map logs success=null.
        Set<URI> uris = (Set<URI>) this.target;
        for (URI uri : uris) {
            Boolean success = results.get(uri);
            UiLog.debug("ChatUtils", "passAdminRole.setAdmins",
                    "passing admin role to " + uri + " success= " + success);
        }
    }

    @Override
    public void onOperationFinished(List<URI> uris, boolean picked) {
        // Kind 12. Nothing happens unless picked is true. In that case a UI refresh is posted, and
        // each URI gets its pinned flag set to false in peer history.
        ChatListBaseFragment fragment = (ChatListBaseFragment) this.target;
        Objects.requireNonNull(fragment);
        if (picked) {
            fragment.runOnUiThread(new DispatchRunnable3(fragment));
            for (URI contactUri : uris) {
                COMLibApp.comLibCoreInstance().apis().peer().historySetPinned(null,
                        contactUri, false);
            }
        }
    }

    @Override
    public void onChatListLoaded(List entries) {
        // Kinds 7 and 8 pass the loaded list to their controller at priority 6, on a strand
        // obtained for the controller's name. Any other kind is treated as
        // UnreadCounterManagerImpl and runs at priority 1 instead.
        switch (this.kind) {
            case 7: {
                // ContactsChatListController
                ContactsChatListController ctrl = (ContactsChatListController) this.target;
                Objects.requireNonNull(ctrl);
                WmcTask.Builder builder = new WmcTask.Builder("ContactsChatListController".concat(".onDataSetChanged.2"));
                builder.priority = 6;
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("ContactsChatListController"));
                builder.setRunnable(new ChatListUpdateRunnable(ctrl, entries, 2));
                ThreadManager.execute2(new WmcTask(builder));
                break;
            }
            case 8: {
                FilterChatListController ctrl = (FilterChatListController) this.target;
                Objects.requireNonNull(ctrl);
                WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController".concat(".onDataSetChanged.2"));
                builder.priority = 6;
                builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
                builder.setRunnable(new ChatListUpdateTask(ctrl, entries, 1));
                ThreadManager.execute2(new WmcTask(builder));
                break;
            }
            default: {
                // UnreadCounterManagerImpl -> initStructures
                UnreadCounterManagerImpl manager = (UnreadCounterManagerImpl) this.target;
                Objects.requireNonNull(manager);
                WmcTask.Builder builder = new WmcTask.Builder("UnreadCounterManagerImpl".concat(".initStructures"));
                // submitTask receives the builder before its priority and runnable are set.
                TaskLauncher.submitTask("UnreadCounterManagerImpl", ".internal", builder);
                builder.priority = 1;
                builder.setRunnable(new DispatchRunnable8(manager, entries));
                ThreadManager.execute2(new WmcTask(builder));
                break;
            }
        }
    }

    @Override
    public void onDeleteHistory(boolean success) {
        BaseChatFragment fragment = (BaseChatFragment) this.target;
        LogHelper.log("success=", success, fragment.logTag, "deleteHistory.deleteFiltered");
    }

    @Override
    public void onResult(boolean contactsChanged, int totalCount) {
        // Kind 28. After logging, the ContactManager module is reset, refresh is called on the
        // instance that getInstance returns after that reset, and then the fragment posts its UI
        // update.
        SettingsListFragment fragment = (SettingsListFragment) this.target;
        UiLog.debug(fragment.logTag, "enableNabMode1.loadRemoteContactsCount",
                "success= " + contactsChanged + " | contacts= " + totalCount);
        ContactManager.resetModule();
        ContactManager.getInstance().refresh();
        fragment.postUiUpdate();
    }

    @Override
    public void onConferenceCallAction(URI uri, boolean result) {
        // Kind 0. handler.listener must be a CallStateListener, or the cast at the end fails. The
        // call found for the URI has its modify state set with 1, and whatever that returns goes
        // with the result flag to onCallResumed.
        ConferenceCallHandler2 handler = (ConferenceCallHandler2) this.target;
        Objects.requireNonNull(handler);
        UiLog.warn("ConferenceCallHandler", "cancelModifyCallType.cancelModifyConferenceCall",
                "Cancel modify call type for uri " + UriUtils3.getUserPart(uri)
                        + ". Success " + result);
        CallBase call = handler.findConferenceCall(uri);
        CallBase cancelledJob = handler.updateModifyOperationState(call, 1);
        ((CallStateListener) handler.listener).onCallResumed(cancelledJob, result);
    }

    @Override
    public void onPhotoTaken(String mediaUrl) {
        // Kind 22 forwards the URL to the wrapped listener when one is set. Any other kind is a
        // CameraPhotoFragment, which keeps the URL as photoId and posts the preview only when
        // showPreviewAfterCapture is true; otherwise the capture is ignored.
        switch (this.kind) {
            case 22: {
                sg.caltevia.tpg4gvoice.media.camera.PhotoCamera.PhotoListener listener =
                        (sg.caltevia.tpg4gvoice.media.camera.PhotoCamera.PhotoListener) this.target;
                if (listener != null) {
                    listener.onPhotoTaken(mediaUrl);
                }
                break;
            }
            default: {
                CameraPhotoFragment fragment = (CameraPhotoFragment) this.target;
                if (fragment.showPreviewAfterCapture) {
                    fragment.photoId = mediaUrl;
                    fragment.runOnUiThread(new RunnableDispatcher2(fragment));
                }
                break;
            }
        }
    }

    @Override
    public void accept(String value) {
        // Each branch sets the text through setTextWithoutWatchers, passing that field's own
        // watcher. Kinds 13 and 14 pick the subject or topic field, and every other kind is taken
        // as ReportIssueFragment.
        switch (this.kind) {
            case 13: {
                NewGroupChatFragment fragment = (NewGroupChatFragment) this.target;
                LockableTextUtils.setTextWithoutWatchers(value, fragment.subjectInput, fragment.textWatcher);
                break;
            }
            case 14: {
                TopicInputFormFragment fragment = (TopicInputFormFragment) this.target;
                LockableTextUtils.setTextWithoutWatchers(value, fragment.topicEditText, fragment.topicWatcher);
                break;
            }
            default: {
                ReportIssueFragment fragment = (ReportIssueFragment) this.target;
                LockableTextUtils.setTextWithoutWatchers(value, fragment.messageInput, fragment.inputWatcher);
                break;
            }
        }
    }

    @Override
    public void execute() {
        // Kind 15. Only GROUPMMS chats use the no-chat mask; broadcasts and every other type get
        // the basic mask.
        GroupChatDetailsFragment fragment = (GroupChatDetailsFragment) this.target;
        int types;
        switch (fragment.groupChatInfo.type) {
            case GC_TYPE_BROADCAST:
                types = HistoryEntryFlags.getBasicMask();
                break;
            case GC_TYPE_GROUPMMS:
                types = HistoryEntryFlags.getBasicNoChatMask();
                break;
            default:
                types = HistoryEntryFlags.getBasicMask();
                break;
        }
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(types);
        // Export file name: broadcast label without spaces, else the group subject or a default label
        String name;
        if (fragment.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            // Every whitespace character is removed from the broadcast label, so a label such as
            // "My List" becomes "MyList".
            name = fragment.getContext().getResources().getString(2131887731).replaceAll("\\s", "");
        } else {
            name = fragment.groupChatInfo.subject;
            if (TextUtils.isEmpty(name)) {
                // A null or empty subject falls back to one string for RCS groups and a different
                // one for all other types.
                name = fragment.getString(fragment.groupChatInfo.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS ? 2131887319 : 2131887330);
            }
        }
        // One base name yields both export names, so the subject Team gives Team.txt and Team.zip.
        fragment.exportConversationHistory(filter, StringConcat5.concat(name, ".txt"), name + ".zip");
    }

    @Override
    public void onAction() {
        ProvisioningLoginACSActivity activity = (ProvisioningLoginACSActivity) this.target;
        activity.confirmMsisdn();
    }

    @Override
    public void onChatLoaded(List entries) {
        // Kind 25. Only the first entry is used. It is built into a media item and stored in
        // entryHolder before the UI runnable is posted, and the corruption check is started only
        // for a non-null item. A null item is reported twice, first as an assert exception and
        // then as an error.
        MediaPreviewPageFragment fragment = (MediaPreviewPageFragment) this.target;
        Objects.requireNonNull(fragment);
        if (!entries.isEmpty()) {
            UiLog.debug(fragment.logTag, "getChatLoadedCallback",
                    "entry loaded = " + entries.get(0));
            HistoryEntry entry = (HistoryEntry) entries.get(0);
            MediaExchangeItem holder = MediaExchangeItemBuilder.buildMediaItem(entry);
            if (holder == null) {
                UiLog.logAssertException(new RuntimeException("Not able to create grid item for entry= " + entry));
            }
            fragment.entryHolder = holder;
            fragment.runOnUiThread(new SwitchRunnable2(fragment));
            if (fragment.entryHolder == null) {
                ErrorReporter.reportError("Unexpected null grid item");
            } else {
                WmcTask.Builder builder = new WmcTask.Builder(fragment.logTag.concat(".checkCorruptedMedia"));
                builder.setRunnable(new TaskRunnable11(fragment));
                ThreadManager.execute2(builder.build());
            }
        }
        // This step and the runnable after it run whether or not any entry was loaded.
        fragment.markVisible();
        fragment.runOnUiThread(new TaskRunnable(fragment));
    }

    @Override
    public void onGroupChatLeft(boolean success) {
        GroupChatConversation conversation = (GroupChatConversation) this.target;
        LogHelper.log("success=", success, conversation.logTag, "leaveGroupChat.leaveGroupChat");
    }

    @Override
    public void onGroupChatUpdated(GroupChatInfo groupChatInfo) {
        // Kind 5. The wrapper is cached before the callback is told, so a callback that reads the
        // cache finds the new info. Caching happens even when no callback is set.
        EventCallback callback = (EventCallback) this.target;
        GroupChatInfoWrapper wrappedInfo = GroupChatInfoCache.getInstance().buildInfo(groupChatInfo);
        UiLog.debug("ChatControllerUtils", "startNewGroupChat.startGroupChat",
                "gcInfo = " + wrappedInfo);
        GroupChatInfoCache.getInstance().cacheInfo(wrappedInfo);
        if (callback != null) {
            callback.onEventReceived(wrappedInfo);
        }
    }

    /**
     * The group chat arrived as its cached wrapper (GroupChatInfoListener); it goes to the event
     * callback as onGroupChatUpdated hands it over, when a callback is set.
     */
    @Override
    public void onGroupChatInfo(@Nullable GroupChatInfoWrapper groupChatInfo) {
        EventCallback callback = (EventCallback) this.target;
        UiLog.debug("ChatControllerUtils", "onGroupChatInfo", "gcInfo = " + groupChatInfo);
        // A null wrapper is only logged.
        if (callback != null && groupChatInfo != null) {
            callback.onEventReceived(groupChatInfo);
        }
    }

    /**
     * Kind 21: the audio focus came back while playback was waiting for it (MediaManagerImpl's
     * resume callback), so playback starts now.
     */
    @Override
    public void startPlaying() {
        MediaManagerImpl manager = (MediaManagerImpl) this.target;
        manager.startPlayback();
    }

    @Override
    public void onGetContacts(NABDefinitions.NABError error, List contactsList) {
        // Kind 19. contactsList must not be null, because its size is logged first. The error and
        // the list then go to a TaskRunnable3 for the callback, which is passed to ThreadManager.
        RemoteContactsCallback callback = (RemoteContactsCallback) this.target;
        UiLog.debug("NabUtils", "loadRemoteContactsCount.retrieveContactList",
                "nabError=" + error + "; contactsCount=" + contactsList.size());
        WmcTask.Builder taskBuilder = new WmcTask.Builder("NabUtils".concat(".loadRemoteContactsCount"));
        taskBuilder.setRunnable(new TaskRunnable3(callback, error, contactsList));
        ThreadManager.execute2(taskBuilder.build());
    }
}
