/*
 * Decides per peer URI whether SMS latching is on, based on incoming messages and file transfers,
 * the configured latching mode and capability updates. Incoming content over XMS tech becomes a
 * LatchEntryInfo queued through onXmsContentReceived, while content over other tech queues a
 * deactivation. Every task built here shares the strand keyed by TAG. Activation subscribes to
 * filtered message and file-transfer events for the peer and stores them in subscriptionsByUri,
 * whose keys are the active peers. sLatchEntryMap remembers the newest entry per peer and whether
 * it was handled, and listeners hear of activations and pending user choices.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

/**
 * Implementation of a controller for managing the SMS latching process.
 */
public class SmsLatchingControllerImpl implements SmsLatchingController, ConversationInfo,
        ConversationAPI.EventMessageAddedCallback,
        ConversationAPI.EventFileTransferAddedCallback,
        CallbackListener {
    /**
     * Tag for logging purposes.
     */
    private static final String TAG = "LatchingControllerImpl";
    /**
     * A key is present exactly while latching is active for that peer; every access synchronizes
     * on this map.
     */
    public final Map<URI, List<EventSubscription>> subscriptionsByUri = new HashMap<>();

    /**
     * Copy-on-write, so the loops that notify listeners can run while other threads add or remove
     * listeners.
     */
    public final List<SmsLatchingListener> sListeners = new CopyOnWriteArrayList<>();
    public final Map<URI, LatchEntryInfo> sLatchEntryMap = new HashMap<>();

    /**
     * Registers callbacks for revoke and conversation events.
     */
    public SmsLatchingControllerImpl() {
        // The contains check prevents adding this controller twice to the revoke manager's
        // observer list.
        BaseRegistry revokeManager = (BaseRegistry) RevokeManager.getInstance();
        if (!revokeManager.observers.contains(this)) {
            revokeManager.observers.add(this);
        }
        // These subscriptions are unfiltered, unlike the per-peer ones made in
        // activateSubscriptions.
        COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageAdded(this);
        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferAddedEvent(this);
    }

    @Override
    public void removeListener(final @NonNull SmsLatchingListener listener) {
        sListeners.remove(listener);
    }

    @Override
    public void addListener(final @NonNull SmsLatchingListener listener) {
        // Each listener is kept once, so it is not notified twice for one event.
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    @Override
    public void activateSmsLatchingForUri(@NonNull URI uri) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".activateSmsLatchingForUri");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        // LatchingTask with 0 is the activation task; deactivateSmsLatching uses the same class
        // with 1.
        builder.setRunnable(new LatchingTask(this, uri, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void checkSmsLatchingState(@NonNull URI uri, @Nullable LatchCallback callback) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".checkSMSLatchingState");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        // DispatchingRunnable gets the callback here, while onXmsContentReceived passes it a
        // LatchEntryInfo instead.
        builder.setRunnable(new DispatchingRunnable(this, uri, callback));
        ThreadManager.execute2(builder.build());
    }

    @Override
    public boolean isSmsLatchingActive(@NonNull URI uri) {
        // Synchronizes on the same map as the writers, so the answer reflects a completed put.
        synchronized (subscriptionsByUri) {
            return subscriptionsByUri.containsKey(uri);
        }
    }

    @Override
    public void onEntryResent(@NonNull URI uri, @Nullable URI secondaryUri, @NonNull HistoryID historyID, boolean isGroupChat) {
        // Only a resent group-chat entry without a secondary URI turns latching on; every other
        // resend is ignored.
        if (isGroupChat && secondaryUri == null) {
            UiLog.debug(TAG, "onEntryResent", "uri=" + uri);
            activateSmsLatchingForUri(uri);
        }
    }

    @Override
    public void onEntryRevoked(@NonNull URI uri, @Nullable URI secondaryUri, @NonNull HistoryID historyID, boolean isGroupChat) {
    }

    @Override
    public void onLatchingDeactivated(@NonNull URI uri) {
        // Deactivation is queued as a task rather than done on the caller's thread.
        deactivateSmsLatching(uri);
    }

    @Override
    public void onEntryRevokeChanged(@NonNull URI uri, @Nullable URI secondaryUri, @NonNull HistoryID historyID, boolean isGroupChat) {
    }

    @Override
    public void processSmsLatchingOption(@NonNull URI uri, int option) {
        UiLog.debug(TAG, "processSmsLatchingOptionForUri",
                "User selected latching mode=" + option + " for uri=" + uri);
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".processSmsLatchingOptionForUri");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(new UiActionRunnable(this, option, uri));
        ThreadManager.execute2(builder.build());
    }

    @WorkerThread
    public final void activateSubscriptions(@NonNull URI uri) {
        synchronized (subscriptionsByUri) {
            if (subscriptionsByUri.containsKey(uri)) {
                // Returning early keeps an already active peer from getting a second pair of
                // subscriptions.
                return;
            }
        }
        EventSubscription messageAddedEvent = COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredEventMessageAdded(this, uri);
        EventSubscription fileTransferEvent = COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredFileTransferAddedEvent(this, uri);
        // The message subscription comes first and the file-transfer one second.
        List<EventSubscription> subscriptionList = new ArrayList<>(2);
        subscriptionList.add(messageAddedEvent);
        subscriptionList.add(fileTransferEvent);

        // listen for capability updates of the peer
        CapabilitiesManager.getInstance().unregisterListener(uri, this);
        synchronized (subscriptionsByUri) {
            // The map is written only after both subscriptions exist, so isSmsLatchingActive turns
            // true only once they are in place.
            subscriptionsByUri.put(uri, subscriptionList);
        }

        UriLogger.log("uri=", uri, TAG, "internalActivateSmsLatchingForUri");
        for (SmsLatchingListener listener : sListeners) {
            // Listeners learn of the activation through onUriRemoved with true.
            listener.onUriRemoved(uri, true);
        }
    }

    public final void deactivateSmsLatching(@NonNull URI uri) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".internalDeactivateSmsLatchingForUri");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        builder.setRunnable(new LatchingTask(this, uri, 1));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @WorkerThread
    public final boolean isEntryHandled(@NonNull URI uri, @NonNull LatchEntryInfo latchEntryInfo) {
        // The first entry seen for a peer is stored and reported as not handled.
        LatchEntryInfo latchInfo = sLatchEntryMap.get(uri);
        if (latchInfo == null) {
            UriLogger.log("No entries processed for uri=", uri, TAG, "isSMSLatchEntryHandled");
            sLatchEntryMap.put(uri, latchEntryInfo);
            return false;
        }
        // The same history id counts as a repeat only once markEntryHandled has flagged it;
        // otherwise it is still pending and false is returned.
        if (latchInfo.historyId.equals(latchEntryInfo.historyId)) {
            if (latchInfo.isHandled) {
                UiLog.debug(TAG, "isSMSLatchEntryHandled", "Entry already processed for"
                        + " uri=" + uri
                        + " latchEntryInfo=" + latchInfo
                        + " newLatchEntryInfo=" + latchEntryInfo);
                return true;
            }
            UiLog.debug(TAG, "isSMSLatchEntryHandled", "Entry not processed for"
                    + " uri=" + uri
                    + " latchEntryInfo=" + latchInfo
                    + " newLatchEntryInfo=" + latchEntryInfo);
            return false;
        } else if (latchEntryInfo.timestamp.before(latchInfo.timestamp)) {
            UiLog.debug(TAG, "isSMSLatchEntryHandled", "Entry is before the current for"
                    + " uri=" + uri
                    + " latchEntryInfo=" + latchInfo
                    + " newLatchEntryInfo=" + latchEntryInfo);
            // An entry older than the stored one counts as handled and is not stored, so the map
            // keeps the newest entry; timestamp 100 against a stored 105 returns true.
            return true;
        }
        UiLog.debug(TAG, "isSMSLatchEntryHandled", "The entry need to be processed for="
                + uri
                + " latchEntryInfo=" + latchInfo
                + " newLatchEntryInfo=" + latchEntryInfo);
        // A different id that is not older, including one with an equal timestamp, replaces the
        // stored entry and must be processed.
        sLatchEntryMap.put(uri, latchEntryInfo);
        return false;
    }

    public final void onXmsContentReceived(@NonNull URI uri, @NonNull LatchEntryInfo latchEntryInfo) {
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".onXmsContentReceived");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        // The LatchEntryInfo built by the event handlers goes to a DispatchingRunnable on the
        // shared strand.
        builder.setRunnable(new DispatchingRunnable(this, uri, latchEntryInfo));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @WorkerThread
    public final void onXmsContentReceivedInternal(@NonNull URI uri, @Nullable LatchCallback processCallback) {
        UriLogger.log("peer=", uri, TAG, "onXmsContentReceivedInternal");

        synchronized (subscriptionsByUri) {
            if (subscriptionsByUri.containsKey(uri)) {
                UiLog.debug(TAG, "onXmsContentReceivedInternal",
                        "SMSLatching already active for peer=" + uri);
                // An already active peer needs no decision, so its entry is marked handled and the
                // quick reply is allowed with true.
                markEntryHandled(uri);
                if (processCallback != null) {
                    processCallback.handleQuickReply(true);
                }
                return;
            }
        }
        // latching mode: 0 = off, 1 = on, 2 = ask the user
        int mode = ChatUtils2.getConfiguredLimit();
        switch (mode) {
            case 0:
                UiLog.debug(TAG, "onXmsContentReceivedInternal",
                        "SMSLatching inactive for peer=" + uri);
                markEntryHandled(uri);
                if (processCallback != null) {
                    processCallback.handleQuickReply(true);
                }
                break;
            case 1:
                UiLog.debug(TAG, "onXmsContentReceivedInternal",
                        "SMSLatching active for peer=" + uri);
                // Subscriptions are set up before the entry is marked handled.
                activateSubscriptions(uri);
                markEntryHandled(uri);
                if (processCallback != null) {
                    processCallback.handleQuickReply(true);
                }
                break;
            case 2:
                UriLogger.log("SMSLatching asking for peer=", uri, TAG,
                        "onXmsContentReceivedInternal");
                // Asking the user leaves the entry unhandled, so a repeat with the same history id
                // is still processed; the quick reply gets false and listeners receive onUriAdded.
                if (processCallback != null) {
                    processCallback.handleQuickReply(false);
                }
                for (SmsLatchingListener listener : sListeners) {
                    listener.onUriAdded(uri, true);
                }
                break;
            default:
                // An unknown mode is reported as an assertion; the entry stays unhandled and the
                // quick reply is still allowed.
                UiLog.logAssertException(new IllegalArgumentException("Invalid " +
                        "SMSLatching Mode=" + mode));
                if (processCallback != null) {
                    processCallback.handleQuickReply(true);
                }
                break;
        }
    }

    @Override
    public void onEventFileTransferAdded(FileTransferInfo info) {
        // Outgoing transfers never affect latching.
        if (!info.isIncoming()) {
            return;
        }
        if(TechUtils.isXmsTech(info.getTech())) {
            // The history type is 16384 for a Location and 2 for other transfers, while messages
            // use 1, so entries of different kinds carry different HistoryIDs.
            int type = info instanceof Location ? 16384 : 2;
            final HistoryID historyID = new HistoryID(type, info.getId());
            LatchEntryInfo latchEntryInfo = new LatchEntryInfo(historyID, info.getTimestamp(), false);
            onXmsContentReceived(info.getPeer(), latchEntryInfo);
        } else {
            UiLog.debug(TAG, "onEventFileTransferAdded", ToStringUtils.describeFileTransferInfo(info));
            // Incoming content over a non-XMS tech ends latching for that peer.
            deactivateSmsLatching(info.getPeer());
        }
    }

    @Override
    public void onEventMessageAdded(ChatMessage message) {
        if (!message.getIncoming()) {
            return;
        }
        // Messages are checked with isValidTech, whereas file transfers use isXmsTech.
        if(TechUtils.isValidTech(message.getTech())) {
            final HistoryID historyID = new HistoryID(1, message.getId());
            LatchEntryInfo latchEntryInfo = new LatchEntryInfo(historyID, message.getTimestamp(), false);
            onXmsContentReceived(message.getPeer(), latchEntryInfo);
        } else {
            UiLog.debug(TAG, "onEventMessageAdded", ToStringUtils.describeChatMessage(message));
            deactivateSmsLatching(message.getPeer());
        }
    }

    @WorkerThread
    public final void markEntryHandled(@NonNull URI uri) {
        LatchEntryInfo latchEntryInfo = sLatchEntryMap.get(uri);
        // The entry is replaced by a new handled copy with the same id and timestamp rather than
        // changed in place; a missing or already handled entry only logs a warning.
        if (latchEntryInfo != null && !latchEntryInfo.isHandled) {
            LatchEntryInfo handledEntry = new LatchEntryInfo(latchEntryInfo.historyId,
                    latchEntryInfo.timestamp, true);
            sLatchEntryMap.put(uri, handledEntry);
        } else {
            UiLog.warn(TAG, "updateSMSLatchEntryHandled",
                    "There is no point to update a entry that does not exist nor update an already" +
                            " handled entry, for uri=" + uri);
        }
    }

    @Override
    public void onUriUpdated(@NonNull URI uri, boolean networkFetch) {
        UiLog.debug(TAG, "onCapabilitiesUpdate", UriFormatter.format("peer=", uri, " isNetworkFetch=", networkFetch));
        // Local capability updates are ignored; only a network fetch can end latching.
        if (networkFetch) {
            TransferInfo transferInfo = CapabilitiesManager.getInstance().getEntry(uri);
            // Deactivation also requires a stored capabilities entry whose isRead is true, which
            // the log calls an end-to-end exchange.
            if ((transferInfo == null || !transferInfo.isRead())) {
                UiLog.debug(TAG, "onCapabilitiesUpdate", "Capabilities are not from end-to-end exchange");
                return;
            }
            deactivateSmsLatching(uri);
        } else {
            UiLog.debug(TAG, "onCapabilitiesUpdate", "Local update ignoring");
        }
    }

}
