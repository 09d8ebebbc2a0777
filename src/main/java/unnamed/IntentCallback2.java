/*
 * Carries a camera result and its request details into a peer-operation callback, then starts the
 * file transfer from the camera with the stored values only when the callback reports that the
 * peer was resolved.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;

import java.util.Objects;

public final class IntentCallback2 implements PeerOperationListener {
    public final BaseChatFragment receiver;
    public final Intent intent;
    public final int resultCode;
    public final int requestId;
    public final String action;

    public IntentCallback2(BaseChatFragment baseChatFragment, Intent intent, int resultCode, int requestId, String action) {
        this.receiver = baseChatFragment;
        this.intent = intent;
        this.resultCode = resultCode;
        this.requestId = requestId;
        this.action = action;
    }

    @Override
    public final void onResult(URI uri, boolean resolved) {
        BaseChatFragment baseChatFragment = this.receiver;
        Intent intent = this.intent;
        int resultCode = this.resultCode;
        int requestId = this.requestId;
        String action = this.action;
        // A null fragment throws here, before the resolved flag is checked.
        Objects.requireNonNull(baseChatFragment);
        if (resolved) {
            baseChatFragment.startFileTransferFromCamera(intent, resultCode, requestId, action);
        }
    }
}
