/*
 * Keeps, for each single-chat URI, a selection of revoked history ids split into three buckets by
 * entry type. There are two maps. currentChatEntries is filled by loading revoked entries from
 * history and is then updated by events for URIs already present. notificationEntries creates a
 * selection on the first event for a URI. Subscriptions to message, file transfer, location and
 * history events start at once if the COM library is already initialized, and otherwise on the
 * first control event. Revoke-and-resend gathers the bucketed ids for a URI, removes them from the
 * current selection and asks the history API for those entries. Status changes and deletions are
 * posted as tasks.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Tracks revoked entries of single chats
 */
public class SingleChatRevokeHandler implements ChatRevokeCallback, ControlListener, ConversationAPI.EventMessageUpdatedCallback, ConversationAPI.EventFileTransferChangedCallback, ConversationAPI.EventLocationStateChangedCallback, HistoryAPI.EventEntriesChangedCallback {

    /**
     * COMLibInstance subscription for message updates events
     */
    public EventSubscription messageUpdatedSubscription;
    /**
     * COMLibInstance subscription for file transfer changes events
     */
    public EventSubscription fileTransferSubscription;
    /**
     * COMLibInstance subscription for location changes events
     */
    public EventSubscription locationStateSubscription;

    /**
     * The subscription to history entry changes, set in subscribe alongside the three above.
     */
    public EventSubscription historyEntriesSubscription;
    /**
     * Callback that must be set for the revoke tasks to run
     */
    public RevokeWithFallbackManager callback;
    /**
     * Map with revoke entries that were received from notifications
     */
    public Map<URI, HistorySelection> notificationEntries;
    /**
     * Map with revoke entries that belongs to current chat id, for update purpose only
     */
    public Map<URI, HistorySelection> currentChatEntries;
    /**
     * Object that implements lock mechanism for revoke control
     */
    public final Object revokeLock = new Object();

    /**
     * @param callback the revoke manager
     */
    public SingleChatRevokeHandler(@NonNull RevokeWithFallbackManager callback) {
        this.callback = callback;
        // Concurrent maps let events from worker threads read and write single entries. Compound
        // changes to a HistorySelection are guarded by revokeLock or by locking
        // notificationEntries.
        this.notificationEntries = new ConcurrentHashMap<>();
        this.currentChatEntries = new ConcurrentHashMap<>();
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        // Registering first means the handler still receives the control event if the COM library
        // is not up yet.
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }

        // When the library is already initialized, the handler unregisters and subscribes at once.
        // Otherwise onControlEvent does the same later, so subscribe runs on whichever path comes
        // first.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            ControlManagerImpl initializedManager = (ControlManagerImpl) ControlManager.getInstance();
            if (initializedManager.listeners.contains(this)) {
                initializedManager.listeners.remove(this);
            }
            subscribe();
        }
    }

    @Override
    public void onUriAdded(@NonNull URI uri) {
        // Drops the URI from both maps, so a later getUriState or entry update for it starts a
        // fresh load from history.
        UriLogger.log("uri=", uri, "SingleChatRevokeHandler", "handleChatDeleted");

        if (currentChatEntries.containsKey(uri)) {
            currentChatEntries.remove(uri);
            UiLog.debug("SingleChatRevokeHandler", "handleChatDeleted", "uri=" + uri + " current chat removed");
        }

        if (notificationEntries.containsKey(uri)) {
            notificationEntries.remove(uri);
            UiLog.debug("SingleChatRevokeHandler", "handleChatDeleted", "uri=" + uri + " remove notification");
        }
    }

    public final int verifyEntries(@NonNull HistorySelection entries) {
        if (entries.isEmpty()) {
            return 0;
        }

        // the results of these checks are not used; the method always returns 0
        entries.deletedIds.isEmpty();
        entries.archivedIds.isEmpty();
        entries.pinnedIds.isEmpty();
        return 0;
    }

    @Override
    public void onUriChanged(@NonNull URI uri, int type) {
        // The returned list collects the ids to revoke and resend.
        final List<HistoryID> entries = LoggedListFactory.logAndCreateList("SingleChatRevokeHandler", "revokeAndResendAllEntries", "uri=" + uri + " revokeType=" + type);
        final HistorySelection selection = currentChatEntries.get(uri);

        if (selection == null) {
            UiLog.info("SingleChatRevokeHandler", "revokeAndResendAllEntries", "no entries for revoke");
            return;
        }

        // The lock keeps the bucket reads and their removal from the current selection together,
        // so an event changing the same selection cannot interleave with them.
        synchronized (revokeLock) {
            // bit 1: text entries, bit 2: file transfer and location entries
            if (Bits.intersects(type, 1L)) {
                entries.addAll(selection.deletedIds);
            }
            if (Bits.intersects(type, 2L)) {
                entries.addAll(selection.archivedIds);
                entries.addAll(selection.pinnedIds);
            }
            // Passing false removes the collected ids from the current selection. It then posts
            // one status task through updateRevokeEntries.
            updateRevokeEntries(uri, entries, false);
        }

        // The history lookup runs outside the lock. Its result goes to CallbackDispatcher5 along
        // with this handler, the URI and a null selection.
        revokeAndResendSingleChatInternal(uri, entries, null);
    }

    @Override
    public int getUriState(@NonNull URI uri) {
        final HistorySelection selection = currentChatEntries.get(uri);

        if (selection == null) {
            // With no cached selection, a callback-based load of revoked entries is requested. The
            // method returns 0 in both branches.
            loadRevokedMessagesForUri(uri);
        } else {
            verifyEntries(selection);
        }

        return 0;
    }

    @WorkerThread
    public final void updateRevokeEntry(@NonNull URI uri, @NonNull HistoryID id, boolean revoked) {
        HistorySelection entries = currentChatEntries.get(uri);
        if (entries == null) {
            // Without a cached selection, this event is not applied. A load of the revoked entries
            // is requested instead.
            loadRevokedMessagesForUri(uri);

            return;
        }

        synchronized (revokeLock) {
            verifyEntries(entries);

            // entry types: 1 chat message, 2 file transfer, 16384 location
            switch (id.getEntryType()) {
                case 1:
                    if (revoked) {
                        entries.deletedIds.add(id);
                    } else {
                        entries.deletedIds.remove(id);
                    }
                    break;
                case 2:
                    if (revoked) {
                        entries.archivedIds.add(id);
                    } else {
                        entries.archivedIds.remove(id);
                    }
                    break;
                case 16384:
                    if (revoked) {
                        entries.pinnedIds.add(id);
                    } else {
                        entries.pinnedIds.remove(id);
                    }
                    break;
                default:
                    // An id of any other type is only logged, and the selection is left unchanged.
                    UiLog.warn("SingleChatRevokeHandler", "updateRevokeEntry", "invalid type=" + id.getEntryType());
                    break;
            }

            verifyEntries(entries);
        }
    }

    /**
     * Load revoked messages for a given uri
     *
     * @param uri the conversation id
     */
    public final void loadRevokedMessagesForUri(@NonNull URI uri) {
        UiLog.debug("SingleChatRevokeHandler", "loadRevokedMessagesForUri", "uri=" + uri);

        // The history API takes the conversation id as a string. SwitchableCallback receives this
        // handler and the URI for the result.
        final ConversationId conversationId = UriConversationUtils.toNotNullConversationId(uri);
        COMLibApp.comLibCoreInstance().apis().history().loadRevokedEntries(new SwitchableCallback(this, uri), conversationId.toString());
    }

    public final void notifyRevokeStatus(@NonNull URI uri, int type) {
        WmcTask.Builder builder = new WmcTask.Builder("SingleChatRevokeHandler".concat(".notifyRevokeStatusChanged"));
        // Status tasks use priority 6 and resend tasks use priority 5. The constraint reports
        // availability only while callback is non-null, which the revoke tasks require.
        builder.priority = 6;
        builder.setConstraints(new StubbedProvider() {
            @Override
            public boolean isAvailable() {
                return SingleChatRevokeHandler.this.callback != null;
            }
        });
        // The runnable carries this handler, the URI and the status type into the task.
        builder.setRunnable(new UiActionRunnable(this, uri, type));

        ThreadManager.execute2(builder.build());
    }

    public final void notifyRevokeResend(@NonNull URI uri, @NonNull HistoryID id, boolean revoked, @Nullable ConversationInfo selection) {
        WmcTask.Builder builder = new WmcTask.Builder("SingleChatRevokeHandler".concat(".notifyRevokeResendOperation"));
        builder.priority = 5;
        // Unlike the status task, the resend task has no availability constraint.
        builder.setRunnable(new ActionRunnable9(this, uri, id, revoked, selection));

        ThreadManager.execute2(builder.build());
    }

    public final void revokeAndResendSingleChatInternal(@NonNull URI uri, @NonNull List<HistoryID> entries, @Nullable ConversationInfo selection) {
        UiLog.debug("SingleChatRevokeHandler", "revokeAndResendSingleChatInternal", "uri=" + uri);

        // Asks the history API for the given ids. CallbackDispatcher5 gets the handler, the URI
        // and the optional selection to act on the result.
        COMLibApp.comLibCoreInstance().apis().history().loadEntriesIds(new CallbackDispatcher5(this, uri, selection), entries);
    }

    @WorkerThread
    public final void updateRevokeEntries(@NonNull URI uri, @NonNull List<HistoryID> entries, boolean revoked) {
        final HistorySelection selection = currentChatEntries.get(uri);

        // With no cached selection for the URI, nothing changes and no status task is posted.
        if (selection == null) {
            UiLog.warn("SingleChatRevokeHandler", "updateRevokeEntries", "no entries for update");
            return;
        }

        // Each id goes to the bucket for its entry type; ids of any other type are only logged.
        for (HistoryID id : entries) {
            switch (id.getEntryType()) {
                case 1:
                    if (revoked) {
                        selection.deletedIds.add(id);
                    } else {
                        selection.deletedIds.remove(id);
                    }
                    break;
                case 2:
                    if (revoked) {
                        selection.archivedIds.add(id);
                    } else {
                        selection.archivedIds.remove(id);
                    }
                    break;
                case 16384:
                    if (revoked) {
                        selection.pinnedIds.add(id);
                    } else {
                        selection.pinnedIds.remove(id);
                    }
                    break;
                default:
                    UiLog.warn("SingleChatRevokeHandler", "updateRevokeEntries", "invalid type=" + id.getEntryType());
                    break;
            }
        }

        verifyEntries(selection);

        // One status task with type 0 follows the whole batch, not one task per id.
        notifyRevokeStatus(uri, 0);
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        // The first control event, in any state, removes this listener and subscribes, so later
        // control events cannot subscribe a second time.
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.listeners.contains(this)) {
            controlManager.listeners.remove(this);
        }
        subscribe();
    }

    @Override
    public void onEventMessageUpdated(ChatMessage message) {
        UiLog.debug("SingleChatRevokeHandler", "onEventMessageUpdated", ToStringUtils.describeChatMessage(message));

        // Only outgoing messages are tracked. Incoming messages, service type 18, SMS peers and
        // tech 2 are skipped.
        final boolean validMessage = !message.getIncoming() && message.getServiceType() != 18 && URI.Schema.fromString(message.getPeer().getScheme()) != URI.Schema.SCHEMA_SMS && message.getTech() != 2;
        if (!validMessage) {
            return;
        }

        // Wrapping the id with entry type 1 makes both maps file it as a chat message.
        final HistoryID id = new HistoryID(1, message.getId());
        final boolean revoked = RevokeUtils.isMessageRevoked(message);

        UiLog.debug("SingleChatRevokeHandler", "onEventMessageUpdated", "revocable, isRevoke=" + revoked);
        // The same change is applied both to the current-chat selection and to the notification
        // map for the peer.
        updateRevokeEntry(message.getPeer(), id, revoked);
        updateNotificationRevokeEntry(message.getPeer(), id, revoked);
    }

    @Override
    public void onEventFileTransferChanged(@NonNull FileTransferInfo fileTransfer) {
        UiLog.debug("SingleChatRevokeHandler", "onEventFileTransferChanged", ToStringUtils.describeFileTransferInfo(fileTransfer));

        // Incoming, broadcast and XMS file transfers are skipped.
        final boolean validMessage = !fileTransfer.isIncoming() && fileTransfer.getServiceType() != FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST && fileTransfer.getTech() != FileTransferInfo.Tech.FT_TECH_XMS;
        if (!validMessage) {
            return;
        }

        final HistoryID id = new HistoryID(2, fileTransfer.getId());
        final boolean revoked = RevokeUtils.isFileTransferRevoked(fileTransfer);

        UiLog.debug("SingleChatRevokeHandler", "onEventFileTransferChanged", "revocable, isRevoke=" + revoked);
        updateRevokeEntry(fileTransfer.getPeer(), id, revoked);
        updateNotificationRevokeEntry(fileTransfer.getPeer(), id, revoked);
    }

    @Override
    public void onEventLocationStateChanged(int reason, Location location) {
        UiLog.debug("SingleChatRevokeHandler", "onEventLocationStateChanged", ToStringUtils.describeWitLocation(location));

        final boolean validMessage = !location.isIncoming() && location.getServiceType() != FileTransferInfo.ServiceType.FT_SERVICETYPE_BROADCAST && location.getTech() != FileTransferInfo.Tech.FT_TECH_XMS;
        if (!validMessage) {
            return;
        }

        // Locations use the file transfer revoke check but their own entry type, 16384.
        final HistoryID id = new HistoryID(16384, location.getId());
        final boolean revoked = RevokeUtils.isFileTransferRevoked(location);

        UiLog.debug("SingleChatRevokeHandler", "onEventLocationStateChanged", "revocable, isRevoke=" + revoked);
        updateRevokeEntry(location.getPeer(), id, revoked);
        updateNotificationRevokeEntry(location.getPeer(), id, revoked);
    }

    public final void updateNotificationRevokeEntry(@NonNull URI uri, @NonNull HistoryID id, boolean revoked) {
        // The field is read once into a local, and a null value skips the notification map
        // entirely.
        final RevokeWithFallbackManager callback = this.callback;
        if (callback == null) {
            return;
        }

        HistorySelection entries;
        // Locking the map makes get-then-put one step, so two events for a new URI share a single
        // selection.
        synchronized (notificationEntries) {
            entries = notificationEntries.get(uri);
            if (entries == null) {
                entries = new HistorySelection();
                notificationEntries.put(uri, entries);
            }
        }

        verifyEntries(entries);
        final ConversationId conversationId = UriConversationUtils.toNotNullConversationId(uri);

        switch (id.getEntryType()) {
            case 1:
                // The conversation's revocation option controls recording. Option 1 leaves the
                // bucket unchanged; any other value adds or removes the id.
                final Integer option = RevokeUtils.getRevocationTypeOption(conversationId);

                if (option != 1) {
                    if (revoked) {
                        entries.deletedIds.add(id);
                    } else {
                        entries.deletedIds.remove(id);
                    }
                }

                break;
            case 2:
                final Integer fileOption = RevokeUtils.getRevokeFileTypeOption(conversationId);

                if (fileOption != 1) {
                    if (revoked) {
                        entries.archivedIds.add(id);
                    } else {
                        entries.archivedIds.remove(id);
                    }
                }
                break;
            case 16384:
                // Locations are gated by the file revocation option, the same as file transfers.
                final Integer locationOption = RevokeUtils.getRevokeFileTypeOption(conversationId);

                if (locationOption != 1) {
                    if (revoked) {
                        entries.pinnedIds.add(id);
                    } else {
                        entries.pinnedIds.remove(id);
                    }
                }
                break;
            default:
                UiLog.warn("SingleChatRevokeHandler", "updateNotificationRevokeEntry", "invalid type=" + id.getEntryType());
                break;
        }

        verifyEntries(entries);
    }

    /**
     * Starts listening for conversation and history events
     */
    public final void subscribe() {
        UiLog.debug("SingleChatRevokeHandler", "subscribe", "");

        // The message, file transfer and location subscriptions come from comLibInstance, while
        // the history subscription comes from comLibCoreInstance. Each subscription is kept in its
        // own field.
        messageUpdatedSubscription = COMLibApp.comLibInstance()
                .apis()
                .conversation()
                .subscribeEventMessageUpdated(this);

        fileTransferSubscription = COMLibApp.comLibInstance()
                .apis()
                .conversation()
                .subscribeFileTransferChangedEvent(this);

        locationStateSubscription = COMLibApp.comLibInstance()
                .apis()
                .conversation()
                .subscribeLocationStateChangedEvent(this, 3);

        historyEntriesSubscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventEntriesChanged(this);
    }

    public final void deleteHistoryEntry(final HistoryAPI.DeleteHistoryCallback callback, final URI uri, final HistoryID id) {
        // Deletes the entry by id. HistoryDeleteCallback receives the id, the URI, the caller's
        // callback and 1.
        HistoryApiProvider.getHistoryApi().deleteEntryId(new HistoryDeleteCallback(id, uri, callback, 1), id);
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> updatedEntries, List<HistoryEntry> addedEntries, List<HistoryID> deletedIds) {
        UiLog.debug("SingleChatRevokeHandler", "onEventEntriesChanged", "entries deleted size=" + deletedIds.size());
        // Only deletions matter here; updated and added entries are ignored, and an empty deletion
        // list posts nothing.
        if (deletedIds.isEmpty()) {
            return;
        }

        final WmcTask.Builder builder = new WmcTask.Builder("SingleChatRevokeHandler".concat(".handleDeletedEntries.1"));
        builder.priority = 6;
        // All deletion tasks share one strand key, the class name. Like the status task, each one
        // is available only while callback is set.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("SingleChatRevokeHandler"));
        builder.setConstraints(new StubbedProvider() {
            @Override
            public boolean isAvailable() {
                return SingleChatRevokeHandler.this.callback != null;
            }
        });
        // DispatchRunnable8 receives the deleted ids list exactly as the event delivered it.
        builder.setRunnable(new DispatchRunnable8(this, deletedIds));
        ThreadManager.execute2(builder.build());
    }

}
