/*
 * Receives the prepared item for a one-to-one chat message and sends it as a text message through
 * ChatUtils2. The DispatchCallback it passes keeps this callback and the stored URI, history entry
 * and conversation. A cancelled preparation is only logged.
 */
package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

public class SingleChatSendCallback implements MediaTransferCallback {
    public final SingleChatRevokeHandler controller;
    public final URI uri;
    public final HistoryEntry entry;
    public final ConversationInfo historyOwner;

    public SingleChatSendCallback(SingleChatRevokeHandler singleChatRevokeHandler, URI uri, HistoryEntry historyEntry, ConversationInfo conversationInfo) {
        this.controller = singleChatRevokeHandler;
        this.uri = uri;
        this.entry = historyEntry;
        this.historyOwner = conversationInfo;
    }

    @Override
    public void onItemAvailable(URI uri, String str, MediaType mediaType, int i) {
        URI targetUri = this.uri;
        HistoryEntry historyEntry = this.entry;
        ConversationInfo conversationInfo = this.historyOwner;
        // The uri parameter shadows the field. The item's own URI is what gets sent, while the
        // stored field URI goes only to DispatchCallback.
        ChatUtils2.sendTextMessage(uri, str, mediaType, new DispatchCallback(this, targetUri, historyEntry, conversationInfo));
    }

    @Override
    public void onFinished() {
        // Reports the finish as a canceled setup in the log and sends nothing.
        UiLog.debug("SingleChatRevokeHandler", "sendTextMessage.onTextMessageSetupCanceled", "Text message preparation canceled");
    }
}
