package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

/**
 * One callback serving three flows. The type set by each constructor picks the branch, and fixes
 * how payload, target and extra are cast there:
 * type 0 answers a notification quick reply once the SMS latching check is done (handleQuickReply),
 * type 1 receives the peer's latest history entry for that check (onChatLoaded),
 * type 2 receives a chatbot's token status for its anonymization mode (onTokenStatus).
 */
public final class LatchCallback implements HistoryAPI.ChatLoadedCallback, ChatbotAPI.ChatbotTokenStatusCallback {
    public final int type;
    public final Object payload;
    public final Object target;
    public final Object extra;

    public LatchCallback(URI uri, Context context, String message) {
        type = 0;
        this.payload = context;
        this.target = uri;
        this.extra = message;
    }

    public LatchCallback(SmsLatchingControllerImpl controller, @Nullable LatchCallback callback, URI uri) {
        type = 1;
        this.payload = controller;
        this.target = uri;
        this.extra = callback;
    }

    public LatchCallback(ChatbotsManagerImpl chatbotsManager, String serviceId, URI uri) {
        type = 2;
        this.payload = chatbotsManager;
        this.target = uri;
        this.extra = serviceId;
    }

    /**
     * Type 0: the latching check answers true when the reply may go now, and false when the user
     * is asked for the latching mode, in which case the conversation opens with the reply text.
     */
    public void handleQuickReply(boolean send) {
        final Context context = (Context) this.payload;
        final URI uri = (URI) this.target;
        final String message = (String) this.extra;
        UiLog.debug("ChatNotificationUtils", "handleQuickReplyMessage.checkSmsLatchingState", "send=" + send + " uri=" + uri);
        if (send) {
            ChatUtils2.sendTextWithDefaultType(uri, message, false, -1, new ChatNotificationCallback(false, context));
        } else {
            ChatNotificationUtils.startConversationActivity(context, uri, message, true);
        }
    }

    /**
     * Type 1: the latest entry of the peer goes through the same handled check as new content; an
     * empty history or an entry already handled lets the reply go.
     */
    @Override
    public void onChatLoaded(List<HistoryEntry> entries) {
        final SmsLatchingControllerImpl controller = (SmsLatchingControllerImpl) this.payload;
        final URI uri = (URI) this.target;
        final LatchCallback callback = (LatchCallback) this.extra;
        if (entries == null || entries.isEmpty()) {
            UiLog.debug("LatchingControllerImpl", "internalCheckSMSLatchingState", "No entries for uri=" + uri);
            if (callback != null) {
                callback.handleQuickReply(true);
            }
            return;
        }
        HistoryEntry entry = entries.get(0);
        LatchEntryInfo latchEntryInfo = new LatchEntryInfo(entry.getHistoryId(), entry.getHistoryTimestamp(), false);
        if (controller.isEntryHandled(uri, latchEntryInfo)) {
            if (callback != null) {
                callback.handleQuickReply(true);
            }
            return;
        }
        controller.onXmsContentReceivedInternal(uri, callback);
    }

    /**
     * Type 2: the loaded mode is cached and announced, as a token status change event does.
     */
    @Override
    public void onTokenStatus(int tokenStatus) {
        final ChatbotsManagerImpl chatbotsManager = (ChatbotsManagerImpl) this.payload;
        final URI uri = (URI) this.target;
        final String serviceId = (String) this.extra;
        int mode = ChatbotUtils.mapTokenStatus(tokenStatus);
        UiLog.debug("ChatbotsManagerImpl", "loadAnonymizationMode.onTokenStatus", "Anonymization mode loaded. ServiceId: " + serviceId
                + " | Uri: " + uri + " | Mode: " + ChatbotUtils.toIdentityTypeName(mode));
        if (mode == 1) {
            chatbotsManager.loadLastTimeTokenStatusChanged(serviceId);
        }
        chatbotsManager.anonymizationModeRequests.remove(serviceId);
        chatbotsManager.anonymizationModeCache.put(serviceId, mode);
        chatbotsManager.notifyAnonymizationChanged(serviceId, mode, false, false);
    }
}
