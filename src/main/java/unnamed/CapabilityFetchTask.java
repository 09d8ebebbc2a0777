/*
 * Runs one of two fragment actions for a peer URI, chosen by kind: 0 passes the URI to
 * handleCallAction with false, and any other value passes it to handleChatAction. The owner, URI
 * and kind are all fixed at construction.
 */
package unnamed;

import com.dortatra.wcl.URI;

/**
 * Runs the call action (kind 0) or the chat action for a peer URI.
 */
public final class CapabilityFetchTask implements Runnable {
    public final int kind;
    public final BaseChatFragment owner;
    public final URI uri;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BaseChatFragment chatFragment = this.owner;
                URI peerUri = this.uri;
                // The call goes ahead only while the call-from-chat dialog is still visible. If
                // the dialog has already been dismissed, the task just logs and returns.
                if (!WmcDialogHelper.isDialogVisible(chatFragment, "sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CHAT")) {
                    UiLog.debug(chatFragment.logTag, "fetchPeerCapabilities.fetchCapabilities.runOnUiThread",
                            "dialog already dismissed");
                } else {
                    chatFragment.handleCallAction(peerUri, false);
                }
                return;
            default:
                BaseChatFragment owner = this.owner;
                URI uri = this.uri;
                owner.handleChatAction(uri);
                return;
        }
    }

    public CapabilityFetchTask(BaseChatFragment chatFragment, URI peerUri, int kind) {
        this.kind = kind;
        this.owner = chatFragment;
        this.uri = peerUri;
    }
}
