/*
 * Packages one UI update for the chat screens as a Runnable. Each constructor records a numeric
 * kind, the receiving fragment, adapter or helper as target, and one argument. run() then switches
 * on that kind, casts both objects back to their concrete types and applies the change. The
 * updates cover revoke lists, scheduled messages, chat backgrounds and toolbars, file sharing,
 * typing indicators, broadcast chats, chat list rows, tab labels and delivery info. The fields are
 * final, so an instance carries exactly one action. The constructor overload chosen at compile
 * time is the only link between an argument's type and the branch that reads it.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListTab;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.IsTypingMessage;
import sg.caltevia.tpg4gvoice.components.ChatBackgroundImageView;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Contains asynchronous task to invoke in UI thread.
 */
public final class UiActionTask implements Runnable {

    // Selects which action run() performs; set by the constructor.
    public final int kind;
    /**
     * Object the action is applied to. run() casts it to the class that the matching constructor
     * accepted, so pairing a kind with any other target type fails with ClassCastException.
     */
    public final Object target;
    /**
     * Payload for the action, cast back in run() by kind. Some branches accept null here: the
     * bitmap branch and the group chat branch both test for it.
     */
    public final Object argument;

    /**
     * Runs exactly one branch, chosen by kind. Kind is not range-checked, so every value outside 0
     * to 28 reaches the group chat delivery info update in the default branch.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    RevokeEntriesFragment fragment = (RevokeEntriesFragment) target;
                    List entries = (List) argument;
                    // Replaces the adapter's whole item list in place instead of merging, so
                    // entries missing from the new list disappear. clear() must come first, or the
                    // old items would stay ahead of the new ones.
                    fragment.adapter.items.clear();
                    fragment.adapter.items.addAll(entries);
                    // Notifies once for the full change, after the list already holds the new
                    // items.
                    fragment.adapter.safeNotifyDataSetChanged();
                    break;
                }
            case 1:
                {
                    BroadcastRevokeParticipantsEntryFragment fragment = (BroadcastRevokeParticipantsEntryFragment) target;
                    Map updated = (Map) argument;
                    // Without an adapter there is nothing to refresh, so the update is dropped.
                    if (fragment.adapter != null) {
                        // Only rows currently between the first and last visible positions are
                        // rebound.
                        int first = fragment.participantList.getFirstVisiblePosition();
                        int last = fragment.participantList.getLastVisiblePosition();
                        // Skips the walk when a position is negative or the visible range runs
                        // past the adapter. For example, first 2 and last 4 with 10 items walks
                        // positions 2, 3 and 4.
                        if (first >= 0 && last >= 0 && last < fragment.adapter.getItemCount()) {
                            while (first <= last) {
                                final URI uri = fragment.adapter.getUri(first);
                                // A row is refreshed only when its URI is a key of the update map.
                                // The map's values are not read, and a null URI is skipped.
                                if (uri != null && updated.keySet().contains(uri)) {
                                    fragment.adapter.safeNotifyItemChanged(first);
                                }
                                first++;
                            }
                        }
                    }
                    break;
                }
            case 2:
                {
                    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
                    FileTransferInfo fileTransfer = (FileTransferInfo) argument;
                    UiLog.debug(fragment.logTag, "updateRevokeFileEntry", ToStringUtils.describeFileTransferInfo(fileTransfer));
                    List<HistoryItem4> entries = fragment.getHistoryEntries();
                    // The labelled block lets a match leave both the loop and the block in one
                    // step.
                    search: {
                        if (!CollectionUtils2.isEmptyCollection(entries)) {
                            for (HistoryItem4 item : entries) {
                                // Items are matched by the entry id in their history id against
                                // the transfer's id. The first match ends the search, so any later
                                // item with the same id is ignored.
                                if (item.historyId.getEntryId() != fileTransfer.getId()) {
                                    continue;
                                }
                                // A transfer that is no longer revoked loses its row; a
                                // still-revoked one keeps it.
                                if (!RevokeUtils.isFileTransferRevoked(fileTransfer)) {
                                    fragment.removeEntry(item);
                                }
                                break search;
                            }
                            RevokeUtils.isFileTransferRevoked(fileTransfer);
                        }
                    }
                    // Checked whether or not a match was found, so an already empty list also ends
                    // the screen.
                    if (fragment.isEmpty()) {
                        // With nothing left to show, the activity is finished instead of
                        // displaying an empty list.
                        fragment.finishActivityIfAttached();
                    }
                    break;
                }
            case 3:
                {
                    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
                    ChatMessage message = (ChatMessage) argument;
                    UiLog.debug(fragment.logTag, "updateRevokeMessageEntry", ToStringUtils.describeChatMessage(message));
                    List<HistoryItem4> entries = fragment.getHistoryEntries();
                    // Same search as the file transfer branch, keyed by the message id and decided
                    // by the message revoke check.
                    search: {
                        if (!CollectionUtils2.isEmptyCollection(entries)) {
                            for (HistoryItem4 item : entries) {
                                if (item.historyId.getEntryId() != message.getId()) {
                                    continue;
                                }
                                // Only a message that is no longer revoked is removed from the
                                // list.
                                if (!RevokeUtils.isMessageRevoked(message)) {
                                    fragment.removeEntry(item);
                                }
                                break search;
                            }
                            RevokeUtils.isMessageRevoked(message);
                        }
                    }
                    // As in the other revoke branches, an empty fragment finishes its activity.
                    if (fragment.isEmpty()) {
                        fragment.finishActivityIfAttached();
                    }
                    break;
                }
            case 4:
                {
                    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
                    Location location = (Location) argument;
                    UiLog.debug(fragment.logTag, "updateRevokeLocationEntry", ToStringUtils.describeWitLocation(location));
                    List<HistoryItem4> entries = fragment.getHistoryEntries();
                    // Same labelled search again for location entries, keyed by the location's id.
                    search: {
                        if (!CollectionUtils2.isEmptyCollection(entries)) {
                            for (HistoryItem4 item : entries) {
                                if (item.historyId.getEntryId() != location.getId()) {
                                    continue;
                                }
                                if (!RevokeUtils.isFileTransferRevoked(location)) {
                                    fragment.removeEntry(item);
                                }
                                break search;
                            }
                            RevokeUtils.isFileTransferRevoked(location);
                        }
                    }
                    // The emptiness check runs after the search, whatever its outcome.
                    if (fragment.isEmpty()) {
                        fragment.finishActivityIfAttached();
                    }
                    break;
                }
            case 5:
                {
                    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
                    ArrayList<HistoryID> ids = new ArrayList<>();
                    // Hands the history query a CallbackRouter bound to this fragment, so any
                    // loaded ids are delivered to that router and not to this task.
                    COMLibApp.comLibCoreInstance().apis().history().loadEntriesIds(new CallbackRouter(fragment), ids);
                    break;
                }
            case 6:
                {
                    ChatRevokeFragment fragment = (ChatRevokeFragment) target;
                    List entries = (List) argument;
                    // Builds a fresh list of view items. The fragment's items are replaced only
                    // once, after the loop.
                    ArrayList<HistoryItem4> items = new ArrayList<>();
                    for (HistoryEntry entry : (List<HistoryEntry>) entries) {
                        // Null entries are skipped instead of failing the whole batch.
                        if (entry == null) {
                            continue;
                        }
                        // 1: chat message, 2: file transfer, 16384: location
                        int entryType = entry.getHistoryId().getEntryType();
                        // The nested checks route each entry type to its builder. Any type other
                        // than the three listed is skipped, so it never reaches the adapter.
                        if (entryType != 1) {
                            if (entryType != 2) {
                                if (entryType != 16384) {
                                    continue;
                                }
                                // Each supported entry is cast to HistoryEntryData to reach its
                                // payload. An entry of a listed type that is not a
                                // HistoryEntryData throws ClassCastException.
                                Location location = (Location) ((HistoryEntryData) entry).getData();
                                items.add(fragment.createLocationEntry(entry.getHistoryId(), location));
                                continue;
                            }
                            FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                            items.add(fragment.createFileTransferEntry(entry.getHistoryId(), fileTransfer));
                            continue;
                        }
                        // Plain messages become a MessageHistoryItem built directly from the
                        // history id, the history timestamp and the text. Locations and file
                        // transfers use fragment factory methods instead.
                        ChatMessage message = (ChatMessage) ((HistoryEntryData) entry).getData();
                        HistoryID historyId = entry.getHistoryId();
                        String content = message.getContent();
                        items.add(new MessageHistoryItem(historyId, message.getHistoryTimestamp(), content));
                    }
                    // Hands the whole rebuilt list to the fragment in one call.
                    fragment.setAdapterItems(items);
                    break;
                }
            case 7:
                {
                    ScheduleMessageEditFragment fragment = (ScheduleMessageEditFragment) target;
                    Drawable logo = (Drawable) argument;
                    // Only the toolbar logo changes, and the drawable is used as given.
                    fragment.toolbar.setLogo(logo);
                    break;
                }
            case 8:
                {
                    ScheduledMessagesFragment fragment = (ScheduledMessagesFragment) target;
                    Map updated = (Map) argument;
                    // Each changed URI is passed to the adapter separately. The map's values are
                    // not read, and an empty map does nothing.
                    for (URI uri : (Set<URI>) updated.keySet()) {
                        fragment.adapter.notifyUriChanged(uri);
                    }
                    break;
                }
            case 9:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    List ids = (List) argument;
                    // Maps the history ids to adapter positions first, then notifies exactly the
                    // positions that lookup returns.
                    fragment.notifyEntriesChanged(fragment.findEntryPositions(ids));
                    break;
                }
            case 10:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    Bitmap bitmap = (Bitmap) argument;
                    ChatBackgroundImageView view = fragment.chatBackground;
                    // Without the background view nothing changes, including the flag below.
                    if (view != null) {
                        view.setImage(bitmap);
                        // A null bitmap clears the custom-background flag, so the overlay update
                        // that follows sees the default state.
                        fragment.hasCustomBackground = bitmap != null;
                        fragment.updateBackgroundOverlay();
                    }
                    break;
                }
            case 11:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    // Passes the string and the fragment's background target to the loader.
                    // requireContext() throws IllegalStateException when the fragment is not
                    // attached.
                    ChatBackgroundUtils.loadBackgroundInto(fragment.requireContext(), (String) argument, fragment.backgroundTarget);
                    break;
                }
            case 12:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    FileShareInfo file = (FileShareInfo) argument;
                    String path = file.path;
                    String mimeType = file.mimeType;
                    // Both the path and the MIME type must be non-empty before a content Uri is
                    // requested. Otherwise the same toast resource is shown as for the other two
                    // failures.
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(mimeType)) {
                        // A null Uri is logged together with the path and reported with the toast.
                        Uri uri = FileConnectionProvider.INSTANCE.getUriForPath(path, mimeType);
                        if (uri == null) {
                            UiLog.error(fragment.logTag, "shareFile", "Failed to get external uri for file | path: " + path);
                            AppUtils.showToast(fragment.getActivity(), 2131886111, 0);
                        } else {
                            Intent intent = SharedHelperHolder.getHelper().createShareIntent(uri, mimeType);
                            // A false result from the start helper is logged as having no handling
                            // application and shows the same toast.
                            if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                                UiLog.warn(fragment.logTag, "shareFile", "No application to handle intent. " + intent);
                                AppUtils.showToast(fragment.getActivity(), 2131886111, 0);
                            }
                        }
                    } else {
                        AppUtils.showToast(fragment.getActivity(), 2131886111, 0);
                    }
                    break;
                }
            case 13:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    BaseMessageItem item = (BaseMessageItem) argument;
                    // Clear the typing indicator shown as the last list item
                    IsTypingMessage typingMessage = (IsTypingMessage) item;
                    // Names, label and cached text are reset along with the flag, so the next bind
                    // shows no typing text.
                    typingMessage.participantNames = null;
                    typingMessage.participantLabel = null;
                    typingMessage.typing = false;
                    typingMessage.cachedText = "";
                    MessageAdapter adapter = fragment.messageAdapter;
                    // Rebinds the last adapter position, then records that the indicator is
                    // hidden.
                    adapter.safeNotifyItemChanged(adapter.getItemCount() - 1);
                    fragment.isTypingShown = false;
                    break;
                }
            case 14:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    ChatAction action = (ChatAction) argument;
                    // Delegates entirely to the shared action handler, passing this fragment.
                    ChatFragmentActions.handleAction(fragment, action);
                    break;
                }
            case 15:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    Intent intent = (Intent) argument;
                    // Starts the intent for a result under request code 39, so the fragment's
                    // result handling sees that same code. When the start helper returns false, a
                    // warning and the toast follow.
                    if (!AppUtils.safeStartFragmentActivityForResult(fragment, intent, 39)) {
                        UiLog.warn(fragment.logTag, "processOnOverlayResult.requestPermission",
                                "No application to handle intent. " + intent);
                        AppUtils.showToast(fragment.getActivity(), 2131886111, 0);
                    }
                    break;
                }
            case 16:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    ChatSelection selection = (ChatSelection) argument;
                    ChatInputFragment inputFragment = fragment.getChatInputFragment();
                    // An inactive chat input gets setDisableChatUi(0) before the selection task
                    // runs. An active input, or a missing input fragment, is left alone.
                    if (inputFragment != null && !inputFragment.isActive()) {
                        inputFragment.setDisableChatUi(0);
                    }
                    // The selection itself is handled by a SelectionActionTask run through the
                    // shared action runner.
                    ChatFragmentActions.runAction(fragment, new SelectionActionTask(fragment, selection));
                    break;
                }
            case 17:
                {
                    BaseChatFragment fragment = (BaseChatFragment) target;
                    ChatEvent event = (ChatEvent) argument;
                    // Events go to the shared handler, just as actions do in the branch above.
                    ChatFragmentActions.handleEvent(fragment, event);
                    break;
                }
            case 18:
                {
                    QuickShareHandler handler = (QuickShareHandler) target;
                    MmsAttachment attachment = (MmsAttachment) argument;
                    // The attachment is prepared inside this run, before the send is scheduled, so
                    // the sending runnable receives it already prepared.
                    MmsUtils.Companion.prepareAttachmentForSend(attachment);
                    final BaseChatFragment host = handler.host;
                    // Sending is a separate runnable passed to the host's runOnUiThread; this task
                    // does not wait for it.
                    host.runOnUiThread(new SendAttachmentRunnable(host, attachment, 0));
                    break;
                }
            case 19:
                {
                    ForwardingListener2 listener = (ForwardingListener2) target;
                    MmsAttachment attachment = (MmsAttachment) argument;
                    ChatInputFragment inputFragment = listener.delegate.getChatInputFragment();
                    // With no input fragment the attachment is dropped; otherwise it is added with
                    // the flag set to true.
                    if (inputFragment != null) {
                        inputFragment.addAttachmentInternal(attachment, true);
                    }
                    break;
                }
            case 20:
                // Delegates the set of changed URIs to a static handler on the list fragment.
                ChatListBaseFragment.onUrisUpdated((ChatListBaseFragment) target, (Set) argument);
                break;
            case 21:
                {
                    ChatListBaseFragment fragment = (ChatListBaseFragment) target;
                    EnrichedCallingPostCall postCall = (EnrichedCallingPostCall) argument;
                    ChatListAdapter adapter = fragment.adapter;
                    // Logs a readable dump of the post-call fields, or an empty marker when the
                    // object is null.
                    UiLog.debug("ChatListAdapter", "updateChatListEntry",
                            postCall == null ? "EnrichedCallingPostCall: ".concat("[]")
                            : "EnrichedCallingPostCall [getId=" + postCall.getId() + ", getPeer=" + postCall.getPeer() + ", getState="
                            + postCall.getState() + ", isIncoming=" + postCall.isIncoming() + ", getStateReason=" + postCall.getStateReason()
                            + ", getReason=" + postCall.getReason() + "]");
                    // The peer serves as the conversation id for the entry lookup.
                    ChatListEntryBase entry = adapter.findEntryByConversationId(postCall.getPeer());
                    // Only single-conversation entries get a post-call subtitle. Any other entry
                    // type, or no entry, leaves the list untouched.
                    if (entry instanceof ChatListEntrySingleItem) {
                        ChatListEntrySingleItem postCallEntry = (ChatListEntrySingleItem) entry;
                        // A non-zero voice note file id sets a fixed string and an icon resolved
                        // from a theme attribute. Otherwise the subtitle is derived from the
                        // post-call reason and the icon is left as it was.
                        if (postCall.getVoiceNoteFileId() != 0) {
                            postCallEntry.chatSubtitle = COMLibApp.getContext().getString(2131888347);
                            postCallEntry.subtitleIconRes = AttributeManager.INSTANCE.getResourceId(2130969766);
                        } else {
                            postCallEntry.chatSubtitle = postCallEntry.resolveSubtitle(postCall.getReason());
                        }
                        // The row position is looked up again by peer, so only that row rebinds.
                        adapter.safeNotifyItemChanged(adapter.indexOfConversation(postCall.getPeer()));
                    }
                    break;
                }
            case 22:
                // Presence changes are handed to a static handler on the list fragment.
                ChatListBaseFragment.onPresenceMapChanged((ChatListBaseFragment) target, (Map) argument);
                break;
            case 23:
                {
                    BroadcastChatFragment fragment = (BroadcastChatFragment) target;
                    GroupChatInfoWrapper groupChat = (GroupChatInfoWrapper) argument;
                    // A null wrapper is logged as invalid, and the screen closes with an error
                    // message.
                    if (groupChat == null) {
                        UiLog.error(fragment.logTag, "onActivityCreated.getGroupChatInfo.runOnUiThread", "Invalid group chat info!");
                        fragment.closeWithError(2131887295);
                    } else if (TextUtils.isEmpty(groupChat.uri.getUsername())) {
                        if (!fragment.isFinishingScreen()) {
                            fragment.closeWithError(2131887295);
                        }
                    } else {
                        // A non-broadcast type is reported through a logged exception but is not
                        // fatal. The info is still stored and used.
                        if (groupChat.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
                            UiLog.logException(new IllegalArgumentException(fragment.logTag + " - invalid group chat type = " + groupChat.type));
                        }
                        fragment.groupChatInfo = groupChat;
                        if (!fragment.isFinishingScreen()) {
                            // Warn once if any participant is blocked
                            for (WmcGroupChatParticipant participant : groupChat.participants) {
                                // Participants are checked against the block list in order. The
                                // first blocked one shows the warning dialog and the loop stops,
                                // so the dialog appears at most once per update.
                                if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(participant.getUri())) {
                                    continue;
                                }
                                WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_BLOCKED_PARTICIPANTS_WARNING");
                                builder.setTitle(2131888359);
                                builder.setMessage(2131886604);
                                DialogAction.Companion.Builder positiveButton = DialogAction.positive();
                                positiveButton.setTitleRes(2131887009);
                                builder.addAction(positiveButton);
                                WmcDialogHelper.showDialog(fragment, builder.build());
                                break;
                            }
                        }
                    }
                    break;
                }
            case 24:
                {
                    BroadcastChatFragment fragment = (BroadcastChatFragment) target;
                    BundleParcel listener = (BundleParcel) argument;
                    WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION");
                    builder.setTitle(2131887053);
                    // The message embeds the current maximum SMS segments setting as its format
                    // argument.
                    builder.setMessage(fragment.getString(2131887052, Integer.valueOf(SmsSegments.getMaxSegmentsSetting())));
                    // The bottom view is the label built here, with its own text resource.
                    LabelBuilder checkBox = new LabelBuilder();
                    checkBox.setText(2131886625);
                    builder.setBottomViewType(checkBox);
                    DialogAction.Companion.Builder positiveButton = DialogAction.positive();
                    positiveButton.setTitleRes(2131887042);
                    // The same data goes with both buttons and the dialog's own cancel.
                    positiveButton.setData(listener);
                    builder.addAction(positiveButton);
                    DialogAction.Companion.Builder negativeButton = DialogAction.negative();
                    negativeButton.setTitleRes(2131886941);
                    negativeButton.setData(listener);
                    builder.addAction(negativeButton);
                    builder.setCancelData(listener);
                    // The dialog carries only the listener parcel; any response to it is handled
                    // outside this task.
                    WmcDialogHelper.showDialog(fragment, builder.build());
                    break;
                }
            case 25:
                {
                    BroadcastChatFragment fragment = (BroadcastChatFragment) target;
                    HistoryID entryId = (HistoryID) argument;
                    // Refreshes the row of the entry whose participant states changed, before
                    // deciding whether the selection needs updating.
                    List<Integer> positions = fragment.findEntryPositions(Collections.singletonList(entryId));
                    fragment.notifyEntriesChanged(positions);
                    // Selection actions are recomputed only when the fragment reports being at top
                    // and exactly one entry is selected.
                    if (fragment.isAtTop() && fragment.selectedEntryIds.size() == 1) {
                        int position;
                        // When the position lookup returned nothing, the adapter is searched by id
                        // as a second attempt. A result of -1 there means the entry is absent, and
                        // that is logged as an error.
                        if (positions.isEmpty()) {
                            position = fragment.messageAdapter.findPositionById(entryId);
                        } else {
                            position = positions.get(0).intValue();
                        }
                        if (position == -1) {
                            UiLog.error(fragment.logTag, "onBroadcastEntryParticipantsStatesChanged.runOnUiThread",
                                    "Invalid entry position! " + ToStringUtils.describeHistoryId(entryId));
                        } else {
                            // The id is read back from the adapter item at that position and
                            // compared with the single selected id.
                            HistoryID historyId = fragment.messageAdapter.getItem(position).historyEntry.getHistoryId();
                            // The selection actions are recomputed for the one selected entry.
                            if (fragment.selectedEntryIds.iterator().next().equals(historyId)) {
                                fragment.onSelectionChanged();
                            }
                        }
                    }
                    break;
                }
            case 26:
                {
                    // Same as the schedule edit branch, but for a broadcast chat fragment, using
                    // its BaseChatFragment toolbar field.
                    BaseChatFragment fragment = (BroadcastChatFragment) target;
                    Drawable logo = (Drawable) argument;
                    fragment.toolbar.setLogo(logo);
                    break;
                }
            case 27:
                {
                    ChatListFragment fragment = (ChatListFragment) target;
                    List changes = (List) argument;
                    // While a search is showing, the changes are not applied; only the loading
                    // state is cleared below.
                    if (!fragment.isSearching()) {
                        // Records the first fully visible row and its pixel offset, so the scroll
                        // position can be restored after rows move. A negative value skips both
                        // the measurement and the restore.
                        int firstVisible = fragment.recyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition();
                        int offset = 0;
                        if (firstVisible >= 0) {
                            View firstView = fragment.recyclerView.getLayoutManager().findViewByPosition(firstVisible);
                            // The offset is the decorated top minus the top decoration height.
                            // With a decorated top of 120 and a decoration of 8, the restore uses
                            // an offset of 112.
                            offset = fragment.recyclerView.getLayoutManager().getDecoratedTop(firstView) - fragment.recyclerView.getLayoutManager().getTopDecorationHeight(firstView);
                        }

                        // Detach the footer while entries are moved, re-append it afterwards
                        LoadMoreItem footer = null;
                        // The footer is recognised only when it is the last entry. Removing it
                        // keeps the trailing row out of the positions used below.
                        if (!fragment.adapter.isEmpty() && fragment.adapter.getEntryAt(fragment.adapter.getItemCount() - 1) instanceof LoadMoreItem) {
                            footer = (LoadMoreItem) fragment.adapter.entries.remove(fragment.adapter.getItemCount() - 1);
                        }
                        // Each pair describes one entry: first holds its old position and second
                        // its new position and data, both read from the unreadCount fields. Either
                        // side may be null.
                        for (OptionalPair pair : (List<OptionalPair>) changes) {
                            // A side counts only if its position falls inside the list. With the
                            // footer detached, a new position must be below the item count.
                            // Without a footer, one extra slot is allowed, so with 5 rows position
                            // 5 appends and 6 is ignored. The count changes as the loop edits
                            // entries.
                            boolean hasOld = pair.first != null && pair.first.unreadCount < fragment.adapter.getItemCount();
                            boolean hasNew = pair.second != null && pair.second.unreadCount < fragment.adapter.getItemCount() + (footer == null ? 1 : 0);
                            if (hasOld && hasNew) {
                                // An existing entry is rebuilt from the new data; a null build
                                // leaves the old row as it was.
                                final ChatListEntryBase entry = fragment.entryController.buildChatEntry(fragment, pair.second.entry);
                                if (entry != null) {
                                    // When the fragment wants this URI refreshed, the rebuilt
                                    // entry takes over the key of the row it replaces, and a
                                    // refresh runnable is posted 500 ms later.
                                    if (fragment.shouldRefresh(entry.uri)) {
                                        entry.key = fragment.adapter.entries.get(pair.first.unreadCount).key;
                                        final URI uri = entry.uri;
                                        fragment.refreshHandler.postDelayed(new ChatListEntryRunnable(fragment, uri, 1), 500L);
                                    }
                                    int from = pair.first.unreadCount;
                                    int to = pair.second.unreadCount;
                                    // A moved entry is removed at its old index and inserted at
                                    // its new one, matching a single move notification. An unmoved
                                    // entry is replaced in place.
                                    if (from != to) {
                                        fragment.adapter.entries.remove(from);
                                        fragment.adapter.entries.add(pair.second.unreadCount, entry);
                                        fragment.adapter.safeNotifyItemMoved(pair.first.unreadCount, pair.second.unreadCount);
                                    }
                                    else {
                                        fragment.adapter.entries.set(to, entry);
                                    }
                                    // In both cases the row at the new position is rebound to show
                                    // the rebuilt data.
                                    fragment.adapter.safeNotifyItemChanged(pair.second.unreadCount);
                                }
                            }
                            else if (hasOld) {
                                // An old position without a valid new one means the entry leaves
                                // the list.
                                fragment.adapter.removeEntryAt(pair.first.unreadCount);
                            }
                            else if (hasNew) {
                                // A new position without a valid old one inserts the built entry
                                // and notifies the insertion.
                                final ChatListEntryBase entry = fragment.entryController.buildChatEntry(fragment, pair.second.entry);
                                if (entry != null) {
                                    fragment.adapter.entries.add(pair.second.unreadCount, entry);
                                    fragment.adapter.safeNotifyItemInserted(pair.second.unreadCount);
                                }
                            }
                        }
                        // The footer is appended again after all changes, without its own
                        // notification.
                        if (footer != null) {
                            fragment.adapter.entries.add(footer);
                        }
                        if (firstVisible >= 0) {
                            // Scrolls the recorded row back to the same offset, so the visible
                            // content does not jump.
                            fragment.recyclerView.getLayoutManager().scrollToPositionWithOffset(firstVisible, offset);
                        }
                    }
                    // Loading ends whether or not the changes were applied.
                    fragment.setLoading(false);
                    break;
                }
            case 28:
                {
                    ChatListTab tab = (ChatListTab) target;
                    String text = (String) argument;
                    TextView view = (TextView) tab.findViewById(2131363244);
                    // A null or empty text hides the view with GONE, which also frees its layout
                    // space. Any other text is shown.
                    if (!TextUtils.isEmpty(text)) {
                        view.setText(text);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    break;
                }
            default:
                {
                    GroupChatDeliveryInfoFragment fragment = (GroupChatDeliveryInfoFragment) target;
                    Map updated = (Map) argument;
                    // Uses the same visible-range guards as the broadcast participants branch, but
                    // with the map's URIs as the outer loop and positions as the inner one.
                    if (fragment.adapter != null) {
                        int first = fragment.recyclerView.getFirstVisiblePosition();
                        int last = fragment.recyclerView.getLastVisiblePosition();
                        if (first >= 0 && last >= 0 && last < fragment.adapter.getItemCount()) {
                            for (URI uri : (Set<URI>) updated.keySet()) {
                                // The first visible row whose URI equals an updated URI is
                                // rebound, and run() then returns, so at most one row changes per
                                // task. For example, with rows 3 to 6 visible and two matching
                                // URIs, only the first match found is notified.
                                for (int position = first; position <= last; position++) {
                                    if (uri.equals(fragment.adapter.getItem(position).uri)) {
                                        UiLog.debug(fragment.logTag, "onPresenceDataUpdated.runOnUiThread", "");
                                        fragment.adapter.safeNotifyItemChanged(position);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
        }
    }

    /**
     * Kind 5 loads history entry ids through the history API for this revoke screen.
     */
    public UiActionTask(ChatRevokeFragment host, HistorySelection selection) {
        kind = 5;
        target = host;
        argument = selection;
    }

    public UiActionTask(ChatRevokeFragment host, ChatMessage message) {
        kind = 3;
        target = host;
        argument = message;
    }

    public UiActionTask(ChatRevokeFragment host, FileTransferInfo fileTransfer) {
        kind = 2;
        target = host;
        argument = fileTransfer;
    }

    public UiActionTask(ChatRevokeFragment host, Location location) {
        kind = 4;
        target = host;
        argument = location;
    }

    public UiActionTask(ChatRevokeFragment host, List entries) {
        kind = 6;
        target = host;
        argument = entries;
    }

    public UiActionTask(ChatListBaseFragment host, EnrichedCallingPostCall postCall) {
        kind = 21;
        target = host;
        argument = postCall;
    }

    /**
     * The Map and Set overloads for the same host produce kinds 22 and 20. The argument's
     * compile-time type decides which one is used.
     */
    public UiActionTask(ChatListBaseFragment host, Map updated) {
        kind = 22;
        target = host;
        argument = updated;
    }

    public UiActionTask(ChatListBaseFragment host, Set uris) {
        kind = 20;
        target = host;
        argument = uris;
    }

    /**
     * Kind 29 has no case label, so the default branch of run() handles it.
     */
    public UiActionTask(GroupChatDeliveryInfoFragment host, Map updated) {
        kind = 29;
        target = host;
        argument = updated;
    }

    public UiActionTask(QuickShareHandler host, MmsAttachment attachment) {
        kind = 18;
        target = host;
        argument = attachment;
    }

    public UiActionTask(BroadcastRevokeParticipantsEntryFragment host, Map updated) {
        kind = 1;
        target = host;
        argument = updated;
    }

    public UiActionTask(ScheduledMessagesFragment host, Map updated) {
        kind = 8;
        target = host;
        argument = updated;
    }

    /**
     * For BaseChatFragment the argument's static type selects among many kinds. A bare null
     * argument would be ambiguous and needs a cast.
     */
    public UiActionTask(BaseChatFragment host, Intent intent) {
        kind = 15;
        target = host;
        argument = intent;
    }

    public UiActionTask(BaseChatFragment host, Bitmap bitmap) {
        kind = 10;
        target = host;
        argument = bitmap;
    }

    public UiActionTask(BaseChatFragment host, ChatSelection selection) {
        kind = 16;
        target = host;
        argument = selection;
    }

    public UiActionTask(BaseChatFragment host, String uri) {
        kind = 11;
        target = host;
        argument = uri;
    }

    /**
     * A List of history ids yields kind 9, which notifies the rows of those entries.
     */
    public UiActionTask(BaseChatFragment host, List ids) {
        kind = 9;
        target = host;
        argument = ids;
    }

    public UiActionTask(BaseChatFragment host, FileShareInfo file) {
        kind = 12;
        target = host;
        argument = file;
    }

    public UiActionTask(BaseChatFragment host, ChatAction action) {
        kind = 14;
        target = host;
        argument = action;
    }

    public UiActionTask(BaseChatFragment host, ChatEvent event) {
        kind = 17;
        target = host;
        argument = event;
    }

    /**
     * Kind 13 expects the typing indicator item, since run() casts the argument to
     * IsTypingMessage.
     */
    public UiActionTask(BaseChatFragment host, BaseMessageItem item) {
        kind = 13;
        target = host;
        argument = item;
    }

    public UiActionTask(ScheduleMessageEditFragment host, Drawable drawable) {
        kind = 7;
        target = host;
        argument = drawable;
    }

    public UiActionTask(ChatListFragment host, List changes) {
        kind = 27;
        target = host;
        argument = changes;
    }

    public UiActionTask(ChatListTab host, String string) {
        kind = 28;
        target = host;
        argument = string;
    }

    public UiActionTask(ForwardingListener2 host, MmsAttachment attachment) {
        kind = 19;
        target = host;
        argument = attachment;
    }

    /**
     * A RevokeEntriesFragment with a List gives kind 0, which replaces that adapter's items.
     */
    public UiActionTask(RevokeEntriesFragment host, List entries) {
        kind = 0;
        target = host;
        argument = entries;
    }

    public UiActionTask(BroadcastChatFragment host, Drawable drawable) {
        kind = 26;
        target = host;
        argument = drawable;
    }

    public UiActionTask(BroadcastChatFragment host, HistoryID entryId) {
        kind = 25;
        target = host;
        argument = entryId;
    }

    /**
     * A null wrapper is accepted here and handled in run() as an invalid group chat.
     */
    public UiActionTask(BroadcastChatFragment host, GroupChatInfoWrapper groupChat) {
        kind = 23;
        target = host;
        argument = groupChat;
    }

    public UiActionTask(BroadcastChatFragment host, BundleParcel listener) {
        kind = 24;
        target = host;
        argument = listener;
    }
}
