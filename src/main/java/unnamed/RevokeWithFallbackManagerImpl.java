/*
 * Coordinates revoking chat entries and the resend that can follow, routing each chat to one of
 * two handlers: the broadcast handler for group-chat URIs and the single-chat handler for the
 * rest. Revoke requests record entries in the chosen handler under its lock and then start the
 * revoke work. State changes come back through onRevokedStatusChanged, which informs listeners,
 * decides per content kind whether to go on automatically or report it as not handled, and passes
 * the automatic part to setUnreadCount. The constructor registers for config and two preference
 * changes; clearAll removes these registrations and empties both handlers.
 */
package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public class RevokeWithFallbackManagerImpl extends BaseRegistry
        implements RevokeWithFallbackManager, ConfigurationCache.ConfigChangeListener, PreferencesManager.PreferenceListener {
    /**
     * Handles chats whose URI is not a group-chat URI; also the only handler setCallback,
     * fetchHistory and deleteHistory use, whatever the URI.
     */
    public SingleChatRevokeHandler singleChatHandler;
    /**
     * Handles group-chat URIs; also the handler fetchGroupHistory and setSettings use directly.
     */
    public BroadcastChatRevokeHandler broadcastChatHandler;

    public RevokeWithFallbackManagerImpl() {
        this.singleChatHandler = new SingleChatRevokeHandler(this);
        this.broadcastChatHandler = new BroadcastChatRevokeHandler(this);

        // This registration and the two subscriptions below are removed in clearAll.
        ConfigurationCache.INSTANCE.listeners.add(this);

        PreferencesManager.getUserInstance(false).subscribePreferenceChanges("revocation_type_option", this);
        PreferencesManager.getUserInstance(false).subscribePreferenceChanges("revoke_file_type_option", this);
    }

    @Override
    public void onPreferenceChanged(@NonNull String prefKey, @Nullable Object newValue) {
        if("revocation_type_option".equals(prefKey) ||
                "revoke_file_type_option".equals(prefKey)) {
            // A null value falls back to the default for the key that changed, and a non-null one
            // must be an Integer or the cast throws. Example: a null for revoke_file_type_option
            // uses getRevokeFileTypeDefault, and if that is 0 every tracked chat is recalculated.
            int value = newValue != null ? (Integer)newValue :
                    "revocation_type_option".equals(prefKey) ?
                    RevokeUtils.getRevocationTypeDefault() :
                    RevokeUtils.getRevokeFileTypeDefault();
            // Only a switch to option 0 triggers a recalculation; other values leave tracked state
            // as it is.
            if(value == 0) {
                recalculateState();
            }
        }
    }

    @Override
    public void onHistoryReset(@NonNull URI chatUri) {
        ChatRevokeCallback handler = getRevokeHandler(chatUri);
        handler.onUriAdded(chatUri);
        // Same kind and id as in showRevokeMessageNotification, so this clears that chat's revoke
        // notification.
        NotificationHelper.getController().dismissNotification(8, chatUri.toString(1).hashCode());
    }

    @Override
    public void setUnreadCount(@NonNull URI chatUri, int count) {
        UiLog.debug("RevokeWithFallbackManagerImpl", "revokeAndResendAllEntries",
                "uri=" + chatUri + " revokeType=" + count);

        // From onRevokedStatusChanged this value is a bitmask of content kinds (1 text, 2 file
        // transfers), not a tally; 0 means nothing to resend, so the handler is left alone.
        if(count == 0) {
            return;
        }
        ChatRevokeCallback handler = getRevokeHandler(chatUri);
        handler.onUriChanged(chatUri, count);
    }

    @Override
    public int getCount(@NonNull URI chatUri) {
        ChatRevokeCallback handler = getRevokeHandler(chatUri);
        int revokeState = handler.getUriState(chatUri);
        UiLog.info("RevokeWithFallbackManagerImpl", "getRevokeChatState", "chat uri=" + chatUri + " revoke state=" + revokeState);
        return revokeState;
    }

    @Override
    public void setCallback(@NonNull URI chatUri, @NonNull UiCallbackDispatcher callback) {
        // Reads only the single-chat handler, even for a group-chat URI; a chat it does not track
        // gets an empty HistorySelection, a tracked one a new HistorySelection built from the
        // stored one.
        HistorySelection selection = this.singleChatHandler.currentChatEntries.get(chatUri);
        if (selection == null) {
            UiLog.warn("SingleChatRevokeHandler", "loadSingleChatRevokeEntries",
                    "invalid revoke entried for chat=" + chatUri);
            callback.onRevokeInfoLoaded(new HistorySelection());
            return;
        }

        callback.onRevokeInfoLoaded(new HistorySelection(selection));
    }

    @Override
    public void fetchHistory(@NonNull URI chatUri, @NonNull List<HistoryID> textEntries,
                             @NonNull List<HistoryID> fileTransferEntries,
                             @NonNull List<HistoryID> locationEntries, boolean isMessageRecall,
                             @Nullable ConversationInfo listener) {
        // The three lists are merged text first, then file transfers, then locations, and the
        // revokeEntry calls go out in this order.
        ArrayList<HistoryID> allUnreadEntries = new ArrayList<>();
        allUnreadEntries.addAll(textEntries);
        allUnreadEntries.addAll(fileTransferEntries);
        allUnreadEntries.addAll(locationEntries);

        SingleChatRevokeHandler helper = this.singleChatHandler;

        UiLog.debug("SingleChatRevokeHandler", "revokeOnlySingleChat", "uri="
                + chatUri + " deleteEntry=" + isMessageRecall);

        // Only the entry bookkeeping runs under revokeLock; the per-entry revoke calls below run
        // after the lock is released.
        synchronized(helper.revokeLock) {
            helper.updateRevokeEntries(chatUri, allUnreadEntries, false);
        }

        for(HistoryID historyId : allUnreadEntries) {
            // One revokeEntry call per entry, each with its own ChatOperationCallback carrying the
            // chat, the entry, the listener and the recall flag.
            COMLibApp.comLibInstance().apis().conversation().revokeEntry(new ChatOperationCallback(helper, chatUri, historyId, listener, isMessageRecall), new EntryId(historyId));
        }
    }

    @Override
    public void fetchGroupHistory(@NonNull URI chatUri, @NonNull Map<Integer, List<URI>> textEntries,
                             @NonNull Map<Integer, List<URI>> fileTransferEntries,
                             @NonNull Map<Integer, List<URI>> locationEntries, boolean isMessageRecall,
                             @Nullable ConversationInfo listener) {
        BroadcastChatRevokeHandler helper = this.broadcastChatHandler;
        // Entries are recorded under the broadcast handler's lock, and the revoke work starts only
        // after it is released.
        synchronized(helper.lock) {
            helper.updateRevokeEntries(chatUri, textEntries, fileTransferEntries, locationEntries, false);
        }
        helper.revokeBroadcastChatEntriesInternal(chatUri, textEntries, fileTransferEntries, locationEntries, isMessageRecall, listener);
    }

    @Override
    public void setSettings(@NonNull URI chatUri, @NonNull CallbackRouter callback) {
        BroadcastChatRevokeHandler helper = this.broadcastChatHandler;
        // This follows the same pattern as setCallback, but against the broadcast handler. A
        // missing chat yields a fresh RevokeEntries, and a found one is passed on as a
        // new instance built from it.
        RevokeEntries revokeEntries = helper.revokeEntries.get(chatUri);
        if(revokeEntries == null) {
            UiLog.warn("BroadcastChatRevokeHandler", "loadBroadcastChatRevokeEntries",
                    "invalid revoke entried for chat=" + chatUri);
            callback.processRevoke(new RevokeEntries());
            return;
        }

        callback.processRevoke(new RevokeEntries(revokeEntries));
    }

    @Override
    public void deleteHistory(@NonNull URI chatUri, @NonNull List<HistoryID> textEntries,
                        @NonNull List<HistoryID> fileTransferEntries,
                        @NonNull List<HistoryID> locationEntries, @Nullable ConversationInfo listener) {
        // Merged in the same order as in fetchHistory, but handed to
        // revokeAndResendSingleChatInternal as one list instead of being revoked one by one here.
        ArrayList<HistoryID> unreadEntries = new ArrayList<>();
        unreadEntries.addAll(textEntries);
        unreadEntries.addAll(fileTransferEntries);
        unreadEntries.addAll(locationEntries);

        SingleChatRevokeHandler helper = this.singleChatHandler;
        synchronized (helper.revokeLock) {
            helper.updateRevokeEntries(chatUri, unreadEntries, false);
        }
        helper.revokeAndResendSingleChatInternal(chatUri, unreadEntries, listener);
    }

    @Override
    public void clearAll() {
        UiLog.debug("RevokeWithFallbackManagerImpl", "reset", "resetting manager");

        ConfigurationCache.INSTANCE.listeners.remove(this);

        PreferencesManager.getUserInstance(false).unsubscribePreferenceChanges("revocation_type_option", this);
        PreferencesManager.getUserInstance(false).unsubscribePreferenceChanges("revoke_file_type_option", this);

        SingleChatRevokeHandler helper = this.singleChatHandler;
        UiLog.debug("SingleChatRevokeHandler", "unsubscribe", "");
        SubscriptionCleaner.unsubscribeConversation(helper.messageUpdatedSubscription,
                helper.fileTransferSubscription, helper.locationStateSubscription);
        SubscriptionCleaner.unsubscribeHistory(helper.historyEntriesSubscription);
        // Passing 0 dismisses each pending notification; this goes through helper.callback, which
        // must be a RevokeWithFallbackManagerImpl or the cast throws, so the loop has to run
        // before callback is set to null.
        for(URI uri : helper.notificationEntries.keySet()) {
            ((RevokeWithFallbackManagerImpl)helper.callback).showRevokeMessageNotification(uri, 0);
        }
        helper.notificationEntries.clear();
        helper.callback = null;
        helper.currentChatEntries.clear();
        // Both maps are then replaced by the shared immutable empty map, so any later put into
        // them throws UnsupportedOperationException.
        helper.currentChatEntries = helper.notificationEntries = Collections.EMPTY_MAP;

        BroadcastChatRevokeHandler broadcastHelper = this.broadcastChatHandler;
        UiLog.debug("BroadcastChatRevokeHandler", "unsubscribe", "");
        SubscriptionCleaner.unsubscribeBroadcast(broadcastHelper.messageRevocationSubscription,
                broadcastHelper.fileRevocationSubscription, broadcastHelper.locationRevocationSubscription);
        SubscriptionCleaner.unsubscribeHistory(broadcastHelper.historyEntriesSubscription);
        // Same teardown for the broadcast handler: dismiss through its listener before clearing
        // it, then empty and replace its maps.
        for(URI uri : broadcastHelper.notifications.keySet()) {
            ((RevokeWithFallbackManagerImpl)broadcastHelper.listener).showRevokeMessageNotification(uri, 0);
        }
        broadcastHelper.notifications.clear();
        broadcastHelper.listener = null;
        broadcastHelper.revokeEntries.clear();
        broadcastHelper.revokeEntries = broadcastHelper.notifications = Collections.EMPTY_MAP;

        super.clearAll();
    }

    @Override
    public int getVersion() {
        return 2;
    }
    
    public final ChatRevokeCallback getRevokeHandler(@NonNull URI uri) {
        ChatRevokeCallback handler;
        // Group-chat URIs go to the broadcast handler; every other URI goes to the single-chat
        // handler.
        if(GroupChatUtils.isGroupChatURI(uri)) {
            handler =  this.broadcastChatHandler;
        } else {
            handler =  this.singleChatHandler;
        }
        return handler;
    }

    public void notifyEntryRevoked(@NonNull URI chatUri, @Nullable URI correspondentUri, @NonNull HistoryID historyId, boolean isBroadcast) {
        // Fans out to every registered observer; the three notify methods differ only in which
        // observer callback they call.
        for (ConversationInfo callback : this.observers) {
            callback.onEntryRevoked(chatUri, correspondentUri, historyId, isBroadcast);
        }
    }

    /**
     * Reaches observers through onEntryResent, passing the flag on unchanged.
     */
    public void notifyEntryRevokeUpdated(@NonNull URI chatUri, @Nullable URI correspondentUri, @NonNull HistoryID historyId, boolean isRevokable) {
        for (ConversationInfo callback : this.observers) {
            callback.onEntryResent(chatUri, correspondentUri, historyId, isRevokable);
        }
    }

    public void notifyEntryRevokeChanged(@NonNull URI chatUri, @Nullable URI correspondentUri, @NonNull HistoryID historyId, boolean isRevokable) {
        for (ConversationInfo callback : this.observers) {
            callback.onEntryRevokeChanged(chatUri, correspondentUri, historyId, isRevokable);
        }
    }

    public void showRevokeMessageNotification(@NonNull URI uri, int revokeInfo) {
        // Zero means nothing left to show, so the chat's notification is dismissed instead of
        // built.
        if(revokeInfo == 0) {
            NotificationHelper.getController().dismissNotification(8, uri.toString(1).hashCode());
            return;
        }

        UiLog.debug("RevokeWithFallbackManagerImpl", "showRevokeMessageNotification",
                "uri=" + uri + "chatState=" + revokeInfo);
        // The BlackListManager instance must be a BlackListManagerImpl for this cast to succeed.
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
            UiLog.trace("RevokeWithFallbackManagerImpl", "showRevokeMessageNotification", "Peer is blocked " + uri + ", ignoring...");
            return;
        }

        // No notification while notifications are off or while this chat is the current chat.
        boolean shouldShowNotification = NotificationUtils.isNotificationsEnabled() && !ChatUtils2.isCurrentChat(uri);
        if (!shouldShowNotification) {
            UiLog.trace("RevokeWithFallbackManagerImpl", "showRevokeMessageNotification", "should not show notification");
            return;
        }

        String tickerText;
        // Bit 1 marks text entries and bit 2 file transfers. Example: 3 picks the combined texts
        // and 2 the file-transfer ones, while 1, or any value with neither bit such as 4, falls to
        // the text ones.
        boolean isRevokeTextEntries = Bits.intersects(revokeInfo, 1L);
        boolean isRevokeFileTransferEntries = Bits.intersects(revokeInfo, 2L);
        if (isRevokeTextEntries && isRevokeFileTransferEntries) {
            boolean debugMode = WmcApplication.debugMode;
            tickerText = COMLibApp.getContext().getString(R.string.revoke_file_transfer_and_text_ticker);
        } else if (isRevokeFileTransferEntries) {
            boolean debugMode = WmcApplication.debugMode;
            tickerText = COMLibApp.getContext().getString(R.string.revoke_file_transfer_ticker);
        } else {
            boolean debugMode = WmcApplication.debugMode;
            tickerText = COMLibApp.getContext().getString(R.string.revoke_text_ticker);
        }

        boolean isBroadcastChat = GroupChatUtils.isGroupChatURI(uri);

        String notificationText;
        // Same three-way choice as the ticker, with a broadcast variant of each text for
        // group-chat URIs.
        if (isRevokeTextEntries && isRevokeFileTransferEntries) {
            if (isBroadcastChat) {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_text_and_file_transfer_broadcast_notification_text);
            } else {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_text_and_file_transfer_notification_text);
            }
        } else if (isRevokeFileTransferEntries) {
            if (isBroadcastChat) {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_file_transfer_broadcast_notification_text);
            } else {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_file_transfer_notification_text);
            }
        } else {
            if (isBroadcastChat) {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_text_broadcast_notification_text);
            } else {
                notificationText = COMLibApp.getContext().getString(R.string.revoke_text_notification_text);
            }
        }

        Intent intent;
        if (isBroadcastChat) {
            intent = SharedHelperHolder.getHelper().getGroupChatIntent(
                    COMLibApp.getContext(),
                    uri,
                    -1,
                    null,
                    true
            );
        } else {
            intent = SharedHelperHolder.getHelper().createChatIntent(COMLibApp.getContext(), uri);
        }

        // Kind 8 with the hash of uri.toString(1) is the same key the dismiss calls in this class
        // use, so they remove this notification.
        ChatNotification notification = new ChatNotification(8, uri.toString(1).hashCode(),
                NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL"));

        unnamed.NotificationHelper.applyNotification(AttributeManager.INSTANCE, R.attr.notificationIconVoiceSvg, notification, tickerText, tickerText);
        notification.setText(notificationText);
        notification.contentIntent = intent;
        notification.setTimeStamp(System.currentTimeMillis());
        notification.soundMode = ChatUtils2.isCurrentChat(uri) ? ChatNotification.SoundMode.MUTE_WITH_TICKER : ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
        NotificationHelper.getController().createNotification(notification, new NotificationFilter2(notification));
    }

    public void onRevokedStatusChanged(@NonNull URI chatUri, int revokeChatState) {
        // Every registered listener must be a RevokeStatusListener, or the cast throws.
        for(BaseListener listener : listeners) {
            ((RevokeStatusListener) listener).onRevokeStatusChanged(chatUri, revokeChatState);
        }

        PermissionChecker smsPolicy = SMSPolicyHelper.getInstance();
        boolean debugMode = WmcApplication.debugMode;
        boolean isSMSEnabled = smsPolicy.isEnabled(COMLibApp.getContext());
        ConversationId conversationId = UriConversationUtils.toConversationId(chatUri);
        int revokeTypeNotHandled = 0;
        // Both masks use the same bits as revokeChatState: revokeTypeNotHandled goes to the
        // progress callbacks, revokeTypeAutomatic is passed on to setUnreadCount.
        int revokeTypeAutomatic = 0;
        // bit 1: text entries, bit 2: file transfer entries
        if (Bits.intersects(revokeChatState, 1L)) {
            int textRevokeOption = RevokeUtils.getRevocationTypeOption(conversationId);
            LogUtils.logWithPrefix("text revoke option=", textRevokeOption, "RevokeWithFallbackManagerImpl", "onRevokedStatusChanged");
            // Option 0 goes automatic only when SMS is enabled and otherwise counts as not
            // handled; option 2 always counts as not handled; any other option sets neither bit.
            switch (textRevokeOption) {
                case 0:
                    if (isSMSEnabled) {
                        revokeTypeAutomatic |= 1;
                    } else {
                        revokeTypeNotHandled |= 1;
                    }
                    break;
                case 2:
                    revokeTypeNotHandled |= 1;
                    break;
                default:
                    break;
            }
        }
        if(Bits.intersects(revokeChatState, 2L)) {
            int fileRevokeOption = RevokeUtils.getRevokeFileTypeOption(conversationId);
            LogUtils.logWithPrefix("file revoke option=", fileRevokeOption, "RevokeWithFallbackManagerImpl", "onRevokedStatusChanged");
            // Example: state 3 with text option 0, file option 2 and SMS enabled gives automatic 1
            // and not handled 2; with SMS off the same options give automatic 0 and not handled 3.
            switch(fileRevokeOption) {
                case 0:
                    if(isSMSEnabled) {
                        revokeTypeAutomatic |= 2;
                    } else {
                        revokeTypeNotHandled |= 2;
                    }
                    break;
                case 2:
                    revokeTypeNotHandled |= 2;
                    break;
                default:
                    break;
            }
        }

        UiLog.debug("RevokeWithFallbackManagerImpl", "onRevokedStatusChanged",
                "uri=" + chatUri + " chatState=" + revokeChatState +
                        " revokeTypeNotHandled=" + revokeTypeNotHandled +
                        " revokeTypeAutomatic=" + revokeTypeAutomatic);
        // Progress callbacks for the chat get the full state and the not-handled mask, before any
        // automatic work starts.
        if(sessionsByUri.containsKey(chatUri)) {
            for(UriProgressListener callback : sessionsByUri.get(chatUri)) {
                callback.onProgress(chatUri, revokeChatState, revokeTypeNotHandled);
            }
        }
        // Only the automatic bits are passed on; with none, setUnreadCount returns at once.
        setUnreadCount(chatUri, revokeTypeAutomatic);
    }
    
    public final void recalculateState() {
        UiLog.debug("RevokeWithFallbackManagerImpl", "recalculateState", "");
        SingleChatRevokeHandler handler = singleChatHandler;
        UiLog.debug("SingleChatRevokeHandler", "recalculateState", "start");
        // Every tracked chat is rechecked and then reported with state 0; a chat whose entries are
        // null is only reported.
        for(URI chatUri : handler.currentChatEntries.keySet()) {
            HistorySelection entries = handler.currentChatEntries.get(chatUri);
            if(entries == null) {
                handler.notifyRevokeStatus(chatUri, 0);
                continue;
            }
            handler.verifyEntries(entries);
            handler.notifyRevokeStatus(chatUri, 0);
        }

        BroadcastChatRevokeHandler broadcastHandler = broadcastChatHandler;
        UiLog.debug("BroadcastChatRevokeHandler", "recalculateState", "start");
        // Same pass for broadcast chats, using reviewEntries and notifyRevokeStatusChanged.
        for(URI chatUri : broadcastHandler.revokeEntries.keySet()) {
            RevokeEntries revokeEntries = broadcastHandler.revokeEntries.get(chatUri);
            if(revokeEntries == null) {
                broadcastHandler.notifyRevokeStatusChanged(chatUri, 0);
                continue;
            }
            broadcastHandler.reviewEntries(revokeEntries);
            broadcastHandler.notifyRevokeStatusChanged(chatUri, 0);
        }
    }

    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean isStartup) {}
}
