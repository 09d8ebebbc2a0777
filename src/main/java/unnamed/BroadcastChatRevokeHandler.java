/*
 * Keeps, per broadcast chat URI, a cache of revocable messages, files and locations, and revokes
 * and resends them on request. The constructor registers as a control listener. It subscribes to
 * broadcast revocation events and history changes as soon as the communication library is
 * initialised, either right away or on the first control event. A URI missing from revokeEntries
 * makes getUriState and applyRevokeStateChange ask the broadcast API to load its revocable
 * entries. onUriChanged copies the chosen kinds of entries under lock, feeds them to
 * updateRevokeEntries, then revokes each item through the broadcast API with resend set. A
 * separate notifications map gathers per-URI entries, filtered by per-conversation revoke options.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public class BroadcastChatRevokeHandler implements ChatRevokeCallback, ControlListener, HistoryAPI.EventEntriesChangedCallback {
    /**
     * Checked by updateNotificationEntry and by the queued tasks' constraints: while it is null,
     * the constraints report unavailable and no notification entries are recorded.
     */
    public RevokeWithFallbackManager listener;
    public EventSubscription fileRevocationSubscription;
    public EventSubscription historyEntriesSubscription;
    public EventSubscription locationRevocationSubscription;
    /**
     * Per-URI entries built by updateNotificationEntry. Each is created on first use while its map
     * is locked, and removed in onUriAdded.
     */
    public Map<URI, RevokeEntries> notifications;
    public EventSubscription messageRevocationSubscription;
    /**
     * Per-URI cached revocable entries. A missing key makes getUriState and applyRevokeStateChange
     * start a load instead of acting, and makes updateRevokeEntries and onUriChanged return early.
     */
    public Map<URI, RevokeEntries> revokeEntries;
    /**
     * Guards compound read-modify-write updates of one entries object. The maps themselves are
     * concurrent; only the get-or-create of a notification entry locks its map.
     */
    public final Object lock = new Object();

    public BroadcastChatRevokeHandler(@NonNull RevokeWithFallbackManager listener) {
        this.listener = listener;
        this.notifications = new ConcurrentHashMap<>();
        this.revokeEntries = new ConcurrentHashMap<>();
        // The contains check keeps the handler from being registered twice in the listener list.
        if (!((ControlManagerImpl) ControlManager.getInstance()).listeners.contains(this)) {
            ((ControlManagerImpl) ControlManager.getInstance()).listeners.add(this);
        }
        // If the library is already initialised, no control event is needed, so the handler
        // unregisters at once and subscribes now.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            ((ControlManagerImpl) ControlManager.getInstance()).listeners.remove(this);
            subscribe();
        }
    }

    /**
     * Reacts to any state change without looking at it. It unregisters before subscribing so that
     * later control events don't call subscribe again.
     */
    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState comLibState) {
        ((ControlManagerImpl) ControlManager.getInstance()).listeners.remove(this);
        subscribe();
    }

    @Override
    public void onUriAdded(@NonNull URI uri) {
        UriLogger.log("uri=", uri, "BroadcastChatRevokeHandler", "handleChatDeleted");
        // Both maps lose the URI. The containsKey checks only decide whether the debug lines are
        // logged.
        if (this.revokeEntries.containsKey(uri)) {
            this.revokeEntries.remove(uri);
            UiLog.debug("BroadcastChatRevokeHandler", "handleChatDeleted", "uri=" + uri + " current chat removed");
        }
        if (this.notifications.containsKey(uri)) {
            this.notifications.remove(uri);
            UiLog.debug("BroadcastChatRevokeHandler", "handleChatDeleted", "uri=" + uri + " remove notification");
        }
    }

    /**
     * Stores all four subscriptions in fields. Message revocations come through the library's
     * broadcast API, while file and location revocations come through BroadcastApiProvider, each
     * wrapped in its own dispatcher around this handler.
     */
    public final void subscribe() {
        UiLog.debug("BroadcastChatRevokeHandler", "subscribe", "");
        this.messageRevocationSubscription = COMLibApp.comLibInstance().apis().broadcast()
                .subscribeEventMessageRevocationStateChanged(new ObjectCallbackHandler(this));
        this.fileRevocationSubscription = BroadcastApiProvider.getBroadcastApi()
                .subscribeEventFileRevocationStateChanged(new UiCallbackDispatcher(this));
        this.locationRevocationSubscription = BroadcastApiProvider.getBroadcastApi()
                .subscribeEventLocationRevocationStateChanged(new CallbackDispatcher(this));
        this.historyEntriesSubscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventEntriesChanged(this);
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> list, List<HistoryEntry> list2, List<HistoryID> deletedIds) {
        UiLog.debug("BroadcastChatRevokeHandler", "onEventEntriesChanged",
                StringBuilderUtils.builderOf("entries deleted size=").append(deletedIds.size()).toString());
        // Only deleted IDs are handled here, so a change with none of them queues no task.
        if (deletedIds.isEmpty()) {
            return;
        }
        // Runs the deletion handling on the handler's named strand at priority 6, with
        // DispatchRunnable8 carrying the deleted IDs.
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastChatRevokeHandler.handleDeletedEntries.1");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("BroadcastChatRevokeHandler"));
        builder.setConstraints(new StubbedProvider() {
            @Override
            public boolean isAvailable() {
                return BroadcastChatRevokeHandler.this.listener != null;
            }
        });
        builder.setRunnable(new DispatchRunnable8(this, deletedIds));
        ThreadManager.execute2(builder.build());
    }

    @WorkerThread
    public final void updateRevokeEntries(@NonNull URI uri, @NonNull Map<Integer, List<URI>> map, @NonNull Map<Integer, List<URI>> map2, @NonNull Map<Integer, List<URI>> map3, boolean isReceived) {
        RevokeEntries entries = this.revokeEntries.get(uri);
        if (entries == null) {
            UiLog.warn("BroadcastChatRevokeHandler", "updateRevokeEntries", "broadcast uri does not have revoke entries");
            return;
        }
        for (Integer type : map.keySet()) {
            for (URI entryUri : map.get(type)) {
                entries.putMessage(type, entryUri, isReceived);
            }
        }
        for (Integer type : map2.keySet()) {
            for (URI entryUri : map2.get(type)) {
                entries.putFile(type, entryUri, isReceived);
            }
        }
        for (Integer type : map3.keySet()) {
            for (URI entryUri : map3.get(type)) {
                entries.putLocation(type, entryUri, isReceived);
            }
        }
        reviewEntries(entries);
        notifyRevokeStatusChanged(uri, 0);
    }

    @WorkerThread
    public final void applyRevokeStateChange(@NonNull URI uri, int revokeMode, int status, @NonNull URI messageUri, boolean isReceived) {
        RevokeEntries entries = this.revokeEntries.get(uri);
        if (entries == null) {
            loadRevokedMessagesForUri(uri);
            return;
        }
        synchronized (this.lock) {
            reviewEntries(entries);
            if (status != 1) {
                if (status != 2) {
                    if (status == 16384) {
                        entries.putLocation(revokeMode, messageUri, isReceived);
                    }
                } else {
                    entries.putFile(revokeMode, messageUri, isReceived);
                }
            } else {
                entries.putMessage(revokeMode, messageUri, isReceived);
            }
            reviewEntries(entries);
        }
    }

    @Override
    public int getUriState(@NonNull URI uri) {
        RevokeEntries entries = this.revokeEntries.get(uri);
        if (entries == null) {
            loadRevokedMessagesForUri(uri);
            return 0;
        }
        return reviewEntries(entries);
    }

    public final int reviewEntries(@NonNull RevokeEntries entries) {
        if (entries.isEmpty()) {
            return 0;
        }
        entries.messages.isEmpty();
        entries.files.isEmpty();
        entries.locations.isEmpty();
        return 0;
    }

    /**
     * Rewrites the URI to the SMS schema and sets the given SIM slot as its slot parameter.
     */
    public final URI buildSmsUri(URI uri, int slot) {
        URI smsUri = UriUtils3.normalizeUriWithSchema(uri, URI.Schema.SCHEMA_SMS);
        Pattern pattern = SimCardUtils.SLOT_PATTERN;
        return URI.Builder.setSlotParameter(smsUri, slot);
    }

    public final void loadRevokedMessagesForUri(@NonNull URI uri) {
        UiLog.debug("BroadcastChatRevokeHandler", "loadRevokedMessagesForUri", "uri=" + uri);
        COMLibApp.comLibInstance().apis().broadcast().loadRevocableEntries(new SwitchableCallback(this, uri), uri);
    }

    /**
     * Uses the same status-to-bucket mapping as applyRevokeStateChange, but each kind is stored
     * only when its conversation option isn't 1. Messages check getRevocationTypeOption; files and
     * locations check getRevokeFileTypeOption. Nothing happens while listener is null.
     */
    public final void updateNotificationEntry(@NonNull URI uri, int revokeMode, int status, @NonNull URI messageUri, boolean isReceived) {
        if (this.listener == null) {
            return;
        }
        RevokeEntries entries;
        // Locking the map makes get-or-create atomic, so two callers for the same URI end up with
        // one shared entries object.
        synchronized (this.notifications) {
            entries = this.notifications.get(uri);
            if (entries == null) {
                entries = new RevokeEntries();
                this.notifications.put(uri, entries);
            }
        }
        reviewEntries(entries);
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        if (status != 1) {
            if (status != 2) {
                if (status == 16384 && RevokeUtils.getRevokeFileTypeOption(conversationId) != 1) {
                    entries.putLocation(revokeMode, messageUri, isReceived);
                }
            } else if (RevokeUtils.getRevokeFileTypeOption(conversationId) != 1) {
                entries.putFile(revokeMode, messageUri, isReceived);
            }
        } else if (RevokeUtils.getRevocationTypeOption(conversationId) != 1) {
            entries.putMessage(revokeMode, messageUri, isReceived);
        }
        reviewEntries(entries);
    }

    /**
     * Builds a HashMap with a new CopyOnWriteArrayList for each key, so edits to the copy leave
     * the source lists alone. A null list becomes an empty list, so later loops need no null
     * check.
     */
    public final Map<Integer, List<URI>> copyEntryMap(@NonNull Map<Integer, List<URI>> map) {
        HashMap hashMap = new HashMap();
        for (Integer num : map.keySet()) {
            List list = (List) map.get(num);
            if (list == null) {
                list = new CopyOnWriteArrayList();
            } else {
                list = new CopyOnWriteArrayList(list);
            }
            hashMap.put(num, list);
        }
        return hashMap;
    }

    @Override
    public void onUriChanged(@NonNull URI uri, int revokeType) {
        UiLog.debug("BroadcastChatRevokeHandler", "revokeAndResendAllEntries", "uri=" + uri + " revokeType=" + revokeType);
        RevokeEntries entries = this.revokeEntries.get(uri);
        if (entries == null) {
            UiLog.info("BroadcastChatRevokeHandler", "revokeAndResendAllEntries", "no entries for revoke");
            return;
        }
        ConcurrentHashMap<Integer, List<URI>> concurrentHashMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, List<URI>> concurrentHashMap2 = new ConcurrentHashMap<>();
        ConcurrentHashMap<Integer, List<URI>> concurrentHashMap3 = new ConcurrentHashMap<>();
        synchronized (this.lock) {
            long flags = revokeType;
            if (Bits.intersects(flags, 1L)) {
                concurrentHashMap.putAll(entries.messages);
            }
            if (Bits.intersects(flags, 2L)) {
                concurrentHashMap2.putAll(entries.files);
                concurrentHashMap3.putAll(entries.locations);
            }
            // The selected entries are re-added as not received while lock is still held, so
            // applyRevokeStateChange cannot interleave with them.
            updateRevokeEntries(uri, concurrentHashMap, concurrentHashMap2, concurrentHashMap3, false);
        }
        // The revoke calls run after lock is released, with resend true and no conversation info.
        revokeBroadcastChatEntriesInternal(uri, concurrentHashMap, concurrentHashMap2, concurrentHashMap3, true, null);
    }

    /**
     * Makes one broadcast API revoke call per URI, covering messages, then files, then locations,
     * each with its own BroadcastRevokeHandler tagged 0, 1 or 2 for its kind. The active SIM slot
     * is read once before the loops, so every callback carries the same slot.
     */
    public final void revokeBroadcastChatEntriesInternal(@NonNull URI uri, @NonNull Map<Integer, List<URI>> map, @NonNull Map<Integer, List<URI>> map2, @NonNull Map<Integer, List<URI>> map3, boolean resend, @Nullable ConversationInfo conversationInfo) {
        UiLog.info("BroadcastChatRevokeHandler", "revokeBroadcastChatEntriesInternal", UriFormatter.format("chat uri=", uri, "resend=", resend));
        UiLog.debug("BroadcastChatRevokeHandler", "revokeBroadcastChatEntriesInternal",
                "messages.size=" + map.size() + " files.size=" + map2.size() + " location.size=" + map3.size());
        int activeSlotId = SimCardUtils.getActiveSlotId();
        for (Integer type : map.keySet()) {
            for (URI revokeMessage : map.get(type)) {
                BroadcastApiProvider.getBroadcastApi().revokeMessage(new BroadcastRevokeHandler(this, type, resend, uri, revokeMessage, conversationInfo, activeSlotId, 0), type, revokeMessage);
            }
        }
        for (Integer type : map2.keySet()) {
            for (URI revokeFile : map2.get(type)) {
                BroadcastApiProvider.getBroadcastApi().revokeFile(new BroadcastRevokeHandler(this, type, resend, uri, revokeFile, conversationInfo, activeSlotId, 1), type, revokeFile);
            }
        }
        for (Integer type : map3.keySet()) {
            for (URI revokeLocation : map3.get(type)) {
                BroadcastApiProvider.getBroadcastApi().revokeLocation(new BroadcastRevokeHandler(this, type, resend, uri, revokeLocation, conversationInfo, activeSlotId, 2), type, revokeLocation);
            }
        }
    }

    /**
     * Queues UiActionRunnable with the URI and value at priority 6. Unlike the deletion task, it
     * sets no strand.
     */
    public final void notifyRevokeStatusChanged(@NonNull URI uri, int i) {
        WmcTask.Builder builder = new WmcTask.Builder("BroadcastChatRevokeHandler.notifyRevokeStatusChanged");
        builder.priority = 6;
        builder.setConstraints(new StubbedProvider() {
            @Override
            public boolean isAvailable() {
                return BroadcastChatRevokeHandler.this.listener != null;
            }
        });
        builder.setRunnable(new UiActionRunnable(this, uri, i));
        ThreadManager.execute2(builder.build());
    }
}
