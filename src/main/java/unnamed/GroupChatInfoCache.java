/*
 * Keeps group chat details in memory, keyed both by chat URI and by numeric id, loads them from
 * the group chat API when asked, and keeps them current from library events. Lookups check the URI
 * cache first. On a miss one API request is made, and asynchronous callers asking for the same URI
 * share it through pendingCallbacks. storeInfo writes both caches, restarts that chat's one-hour
 * expiry on the main-thread CleanupHandler, and then notifies pending callbacks, URI-scoped
 * listeners and global listeners, in that order. Event callbacks hand their work to background
 * tasks, and a change to the configured username empties both caches.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Ref;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;

/**
 * This is a utility class for storing the group chat info.
 */
public final class GroupChatInfoCache implements GroupChatAPI.EventGroupChatUpdatedCallback, PreferencesManager.PreferenceListener, HistoryEntriesListener, GroupChatAPI.EventGroupChatParticipantsUpdatedCallback, GroupChatAPI.EventGroupChatMessageAddedCallback, ConversationAPI.EventFileTransferIncomingCallback, ConversationAPI.EventIncomingLocationCallback {
    /**
     * Strand key shared by all six event tasks queued below; it is created and enabled once, in
     * the static block.
     */
    public static final ObfuscatedCacheKey updatesLogger;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    public static volatile GroupChatInfoCache instance;

    /**
     * Handler bound to the main looper that holds at most one pending expiry message per chat id.
     */
    public CleanupHandler cleanupHandler = new CleanupHandler(this);

    /**
     * Callers waiting on an in-flight request, keyed by chat URI. A key's presence means a request
     * is already running, and notifyCallbacks removes the whole set when a result arrives.
     */
    public Map<URI, Set<unnamed.GroupChatInfoListener>> pendingCallbacks = new ConcurrentHashMap<>();
    public Set<GroupChatDataCallback> listeners = CollectionUtils2.newConcurrentSet();
    /**
     * Listeners that are notified only for the URIs recorded against them here; the listeners set
     * above gets every change.
     */
    public Map<GroupChatDataCallback, Set<URI>> listenerUris = new ConcurrentHashMap<>();

    /**
     * Each LRU cache holds at most 50 entries. storeInfo writes both together, so a record can be
     * found by its URI or by its id.
     */
    public NullValueLruCache<URI, GroupChatInfoWrapper> infoByUri = new NullValueLruCache<>(50);
    public NullValueLruCache<Integer, GroupChatInfoWrapper> infoById = new NullValueLruCache<>(50);

    static {
        updatesLogger = ObfuscatedCacheKey.getOrCreate("GroupChatInfoCache" + "gcInfoUpdates");
        updatesLogger.setEnabled(true);
    }

    /**
     * Subscribes to five library events, to history changes and to one preference key. This runs
     * once, when getInstance first builds the singleton.
     */
    public GroupChatInfoCache() {
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageAdded(this);
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatUpdated(this);
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatParticipantsUpdated(this);
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingFileTransferEvent(this);
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingLocationEvent(this, 0x01);
        HistoryManager.getInstance().addListener(this);
        PreferencesManager.getUserInstance(true).subscribePreferenceChanges("last_config_username", this);
    }

    public static GroupChatInfoCache getInstance() {
        if (instance == null) {
            synchronized (GroupChatInfoCache.class) {
                if (instance == null) {
                    instance = new GroupChatInfoCache();
                }
            }
        }

        return instance;
    }

    /**
     * Only "last_config_username" is subscribed, so any change to that key drops every cached
     * record. Listeners and pending callbacks are left in place.
     */
    @Override
    public void onPreferenceChanged(@NonNull String key, @Nullable Object value) {
        LogHelper.logConcat("preference key=", key, "GroupChatInfoCache", "onPreferenceChanged");
        infoById.clear();
        infoByUri.clear();
    }

    /**
     * Rejects null records, id -1 and URIs with an empty or null username, so neither cache gets a
     * key from such a record.
     */
    public void cacheInfo(@Nullable GroupChatInfoWrapper info) {
        if (info == null || info.id == -1 || TextUtils.isEmpty(info.uri.getUsername())) {
            return;
        }

        storeInfo(info.uri, info);
    }

    /**
     * The uri argument only picks which pending callbacks fire. Both cache keys come from the
     * record itself. Storing again re-arms the record's one-hour expiry.
     */
    public final synchronized void storeInfo(URI uri, GroupChatInfoWrapper info) {
        infoByUri.put(info.uri, info);
        infoById.put(info.id, info);

        CleanupHandler.scheduleCleanup(cleanupHandler, info);

        notifyListeners(uri, info);
    }

    @NonNull
    public GroupChatInfoWrapper buildInfo(@NonNull GroupChatInfo info) {
        // Participants in the LEFT state go to a separate set; all other states count as current
        // members.
        Set<WmcGroupChatParticipant> participants = new HashSet<>();
        Set<WmcGroupChatParticipant> leftParticipants = new HashSet<>();

        for (GroupChatParticipant participant : info.getParticipants()) {
            WmcGroupChatParticipant wp = new WmcGroupChatParticipant(participant.getUri(), participant.isAdmin(), participant.getState());

            if (wp.getState() == GroupChatParticipant.GroupChatParticipantState.GCP_STATE_LEFT) {
                leftParticipants.add(wp);
            } else {
                participants.add(wp);
            }
        }

        // Keeps earlier departures the new data no longer lists. For example, if the previous
        // record had B as left and the update omits B, B stays in leftParticipants; if A is now
        // listed as a member, A is not re-added as left. The contains checks use the participant
        // type's own equality.
        GroupChatInfoWrapper previousInfo = infoByUri.get(info.getUri());
        if (previousInfo != null) {
            Set<WmcGroupChatParticipant> prevLeftParticipants = previousInfo.leftParticipants;
            if (!prevLeftParticipants.isEmpty()) {
                for (WmcGroupChatParticipant p : prevLeftParticipants) {
                    // Check not already included
                    if (!participants.contains(p) && !leftParticipants.contains(p)) {
                        // Need to add as it's not in the updated list of participants
                        leftParticipants.add(p);
                    }
                }
            }
        }

        // Values 1, 2, 4 and 8 are distinct single bits, so each flag reads one bit of the mask.
        // For example, properties 5 sets only the addition and multiple-admin flags.
        long properties = info.getProperties();
        boolean allowParticipantAddition = Bits.intersects(properties, 1L);
        boolean allowParticipantRemoval = Bits.intersects(properties, 2L);
        boolean allowMultipleAdmins = Bits.intersects(properties, 4L);
        boolean adminExclusivePermission = Bits.intersects(properties, 8L);

        GroupChatProperties gcProperties = new GroupChatProperties(
                allowParticipantAddition,
                allowParticipantRemoval,
                allowMultipleAdmins,
                adminExclusivePermission);

        return new GroupChatInfoWrapper(info.getId(),
                info.getUri(),
                info.getType(),
                info.getSubject(),
                info.getPicture(),
                info.getPictureTimestamp().getTime(),
                info.getState(),
                info.getHistoryTimestamp(),
                info.getSupportedFeatures(),
                info.getOpaqueTag(),
                participants,
                leftParticipants,
                gcProperties,
                info.isOwner());
    }

    /**
     * A URI whose key is present but maps to null returns null without a new request. A missing
     * key starts a request that is not tracked in pendingCallbacks, so repeated misses each make a
     * call and this call returns null.
     */
    @Nullable
    public GroupChatInfoWrapper getCachedInfo(@NonNull URI gcUri) {
        if (infoByUri.containsKey(gcUri)) {
            GroupChatInfoWrapper info = infoByUri.get(gcUri);

            if (info != null) {
                CleanupHandler.scheduleCleanup(cleanupHandler, info);
            }

            return info;
        }

        requestGroupChatInfo(gcUri, new GroupChatInfoCallback(this, gcUri, 0));

        return null;
    }

    /**
     * On a hit the callback is run through a separate task, so it never runs inside this call.
     */
    public void getGroupChatInfo2(@NonNull URI gcUri, @NonNull unnamed.GroupChatInfoListener callback) {
        GroupChatInfoWrapper info = infoByUri.get(gcUri);
        if (info != null) {
            UiLog.debug("GroupChatInfoCache", "getGroupChatInfo", "Cache hit. " + info);
            CleanupHandler.scheduleCleanup(cleanupHandler, info);
            WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".getGroupChatInfo");
            taskBuilder.setRunnable(new DispatchRunnable8(callback, info));
            ThreadManager.execute2(new WmcTask(taskBuilder));
            return;
        }

        Set<unnamed.GroupChatInfoListener> callbacks;
        // The check and the put share one lock, so only the first miss for a URI makes the API
        // request; later callers join its set until notifyCallbacks takes it.
        synchronized (pendingCallbacks) {
            callbacks = pendingCallbacks.get(gcUri);
            if (callbacks != null) {
                UiLog.debug("GroupChatInfoCache", "getGroupChatInfo", "Cache missed. Add callback to list.");
                callbacks.add(callback);
                return;
            }

            UiLog.debug("GroupChatInfoCache", "getGroupChatInfo", "Cache missed. Create new api call.");
            callbacks = CollectionUtils2.newConcurrentSet();
            callbacks.add(callback);
            pendingCallbacks.put(gcUri, callbacks);
        }

        requestGroupChatInfo(gcUri, new GroupChatInfoCallback(this, gcUri, 0));
    }

    @Nullable
    @WorkerThread
    public GroupChatInfoWrapper fetchGroupChatInfoBlocking(@NonNull URI gcUri) {
        GroupChatInfoWrapper info = infoByUri.get(gcUri);
        if (info != null) {
            return info;
        }

        final Object sync = new Object();
        final Ref.ObjectRef lastInfo = new Ref.ObjectRef();

        // Holding sync while the request is made means a callback on another thread cannot notify
        // before wait() has released the lock.
        synchronized (sync) {
            requestGroupChatInfo(gcUri, new GroupChatInfoListener() {
                @Override
                public void onInfoLoaded(@Nullable GroupChatInfoWrapper info) {
                    lastInfo.element = info;

                    synchronized (sync) {
                        sync.notifyAll();
                    }
                }
            });

            try {
                sync.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                UiLog.logAssertException(new RuntimeException(" getGroupChatInfo. Failed to obtain group chat info: Synchronization failed"));
            }
        }

        return (GroupChatInfoWrapper) lastInfo.element;
    }

    @Nullable
    public WmcGroupChatParticipant findParticipantByUsername(@NonNull Set<WmcGroupChatParticipant> participants, @NonNull String username) {
        for (WmcGroupChatParticipant participant : participants) {
            if (username.equals(participant.getUri().getUsername())) {
                return participant;
            }
        }

        return null;
    }

    /**
     * Only chats already keyed in the URI cache are rebuilt from the event. Others are fetched in
     * full through a tagged request.
     */
    public final void handleInfoUpdate(@NonNull GroupChatInfo info) {
        URI gcUri = info.getUri();
        if (infoByUri.containsKey(gcUri)) {
            GroupChatInfoWrapper gcInfo = buildInfo(info);
            UiLog.debug("GroupChatInfoCache", "handleGroupChatInfoUpdate", gcInfo.toString());
            storeInfo(gcUri, gcInfo);
        } else {
            UiLog.debug("GroupChatInfoCache", "handleGroupChatInfoUpdate", "Load required! gcInfoUri=" + gcUri);

            requestGroupChatInfo(gcUri, new GroupChatInfoCallback(this, gcUri, 1));
        }
    }

    /**
     * Events for chats not in the cache are dropped, because there is no participant set to patch.
     */
    public final void handleParticipantEvent(@NonNull URI gcUri, @NonNull URI participantUri) {
        GroupChatInfoWrapper info = infoByUri.get(gcUri);
        if (info == null) {
            UiLog.debug("GroupChatInfoCache", "handleIncomingEvent", "GroupChatInfo is null! Discarding event!");
            return;
        }

        if (updateParticipantAliasIfRequired(info, Collections.singleton(participantUri))) {
            return;
        }

        UiLog.debug("GroupChatInfoCache", "handleIncomingEvent", "No participants to update!");
    }

    public final void requestGroupChatInfo(@NonNull URI gcUri, @NonNull GroupChatInfoListener listener) {
        // Every request goes through this wrapper, which ties the API answer back to this cache,
        // the chat URI and the given listener.
        GroupChatApiHolder.groupChatApi().getGroupChatInfo(new GroupChatInfoCallbackImpl(this, gcUri, listener), gcUri, true);
    }

    public final void notifyCallbacks(URI gcUri, GroupChatInfoWrapper info) {
        Set<unnamed.GroupChatInfoListener> callbacks;
        synchronized (pendingCallbacks) {
            // Taking the set off the map under the lock means a caller arriving afterwards starts
            // a fresh request instead of joining a finished one. Callbacks run outside the lock.
            callbacks = pendingCallbacks.remove(gcUri);
        }
        if (callbacks != null) {
            for (unnamed.GroupChatInfoListener callback : callbacks) {
                if (callback != null) {
                    callback.onGroupChatInfo(info);
                }
            }
        }
    }

    public final void notifyListeners(URI gcUri, GroupChatInfoWrapper info) {
        URI uri = info.uri;
        notifyCallbacks(gcUri, info);

        // URI-scoped listeners match on the record's own URI, not on gcUri.
        for (Map.Entry<GroupChatDataCallback, Set<URI>> entry : listenerUris.entrySet()) {
            if (entry.getValue().contains(uri)) {
                entry.getKey().onDataChanged(info);
            }
        }

        for (GroupChatDataCallback listener : listeners) {
            listener.onDataChanged(info);
        }
    }

    /**
     * Registering again adds another URI to the listener's set; the URI sets are concurrent, so
     * they may grow while being iterated.
     */
    public void registerListener(URI gcUri, GroupChatDataCallback listener) {
        Set<URI> uris = listenerUris.get(listener);
        if (uris == null) {
            uris = CollectionUtils2.newConcurrentSet();
            uris.add(gcUri);
            listenerUris.put(listener, uris);
        } else {
            uris.add(gcUri);
        }
    }

    /**
     * Removes the listener from both structures, so it receives no further change or participant
     * notifications.
     */
    public void unregisterListener(GroupChatDataCallback listener) {
        listenerUris.remove(listener);
        listeners.remove(listener);
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> addedEntries, List<HistoryEntry> removedEntries, List<HistoryID> updatedEntries) {
        // Each event handler only queues a task on the updatesLogger strand and returns; the real
        // work happens in the task's runnable.
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventEntriesChanged");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new RunnableTask3(this, updatedEntries, addedEntries, removedEntries));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    @Override
    public void onEventGroupChatMessageAdded(URI uri, GroupChatMessage message) {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventGroupChatMessageAdded");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new DispatchRunnable9(this, message, uri));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    @Override
    public void onEventGroupChatParticipantsUpdated(URI uri, GroupChatParticipantsBundle bundle) {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventGroupChatParticipantsUpdated");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new DispatchRunnable9(this, uri, bundle));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    @Override
    public void onEventGroupChatUpdated(@NonNull GroupChatInfo info) {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventGroupChatUpdated");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new DispatchRunnable8(this, info));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    @Override
    public void onEventIncomingFileTransfer(FileTransferInfo fti, int i) {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventIncomingFileTransfer");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new DispatchRunnable8(this, fti));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    @Override
    public void onEventIncomingLocation(int i, Location loc, int i2) {
        WmcTask.Builder taskBuilder = new WmcTask.Builder("GroupChatInfoCache" + ".onEventIncomingLocation");
        taskBuilder.setStrand(GroupChatInfoCache.updatesLogger);
        taskBuilder.setRunnable(new DispatchRunnable8(this, loc));
        WmcTask wmcTask = taskBuilder.build();
        ThreadManager.execute2(wmcTask);
    }

    /**
     * Updates the alias (if any) of a participant if it's different than the current one
     *
     * @param info                The info to update
     * @param participantsInEvent The participants to update
     * @return true, if one or more participants have been updated/reloaded; false otherwise
     */
    public final boolean updateParticipantAliasIfRequired(@NonNull GroupChatInfoWrapper info, @NonNull Set<URI> participantsInEvent) {
        // Changes participant objects inside the cached record's set in place, so the cache shows
        // the new alias without storeInfo being called again.
        Set<WmcGroupChatParticipant> updatedParticipants = info.participants;
        boolean participantChanged = false;

        for (URI participantInEvent : participantsInEvent) {
            WmcGroupChatParticipant currentParticipant = findParticipantByUsername(updatedParticipants, participantInEvent.getUsername());

            if (currentParticipant == null) {
                continue;
            }

            URI p = currentParticipant.getUri();
            String participantAliasInEvent = participantInEvent.getAlias();
            String currentParticipantAlias = p.getAlias();

            // TextUtils.equals treats two nulls as equal. For example, a cached alias "Bob" with
            // an event alias of null counts as changed, and the URI is rebuilt with a null alias.
            if (!TextUtils.equals(participantAliasInEvent, currentParticipantAlias)) {
                URI newURI = COMLibApp.uri().builder(p).setAlias(participantAliasInEvent).build();

                currentParticipant.setUri(newURI);

                UiLog.debug("GroupChatInfoCache", "updateParticipantAliasIfRequired", "Participant updated! participantURI=" + p + ", newUri=" + newURI + ", newAliasURI=" + participantInEvent);
                URI uri = info.uri;

                // Each changed participant is reported separately through onDataLoaded, to scoped
                // listeners of this chat and to every global listener.
                for (Map.Entry<GroupChatDataCallback, Set<URI>> entry : listenerUris.entrySet()) {
                    if (entry.getValue().contains(uri)) {
                        entry.getKey().onDataLoaded(currentParticipant);
                    }
                }

                for (GroupChatDataCallback listener : listeners) {
                    listener.onDataLoaded(currentParticipant);
                }

                participantChanged = true;
            }
        }

        return participantChanged;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Runs expiry on the main looper. Message.what carries the chat id, so a chat's pending expiry
     * can be cancelled by id.
     */
    public static class CleanupHandler extends Handler {
        public GroupChatInfoCache cache;

        public CleanupHandler(GroupChatInfoCache cache) {
            super(Looper.getMainLooper());
            this.cache = cache;
        }

        public static void scheduleCleanup(CleanupHandler cleanupHandler, GroupChatInfoWrapper info) {
            Message cleanupMessage = Message.obtain();
            cleanupMessage.what = info.id;
            cleanupMessage.obj = info.uri;

            // Prevent cleanup of the group chat while it's still being used
            cleanupHandler.removeMessages(info.id);
            cleanupHandler.sendMessageDelayed(cleanupMessage, TimeUnit.HOURS.toMillis(1));
        }

        @Override
        public void handleMessage(Message cleanupMessage) {
            // Removes whatever record the URI cache now holds for that URI, from both caches. If
            // the record is already gone, nothing happens.
            URI gcUri = (URI) cleanupMessage.obj;

            UiLog.debug("GroupChatInfoCache", "onCleanupTriggered", "gcUri=" + gcUri);
            GroupChatInfoWrapper info = cache.infoByUri.get(gcUri);
            if (info != null) {
                cache.infoById.remove(info.id);
                cache.infoByUri.remove(info.uri);
            }
        }
    }

    /**
     * Result callback for one API request. A null argument means no info was obtained.
     */
    public interface GroupChatInfoListener {
        void onInfoLoaded(@Nullable GroupChatInfoWrapper group);
    }
}
