/*
 * A peer-operation listener that holds an intent, a request code and flags until a result arrives,
 * then forwards them to a BaseChatFragment. mode chooses the action: 0 starts a sticker file
 * transfer, and any other value sends a general file transfer. Nothing happens when success is
 * false, and the URI passed to onResult is never read.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;

import java.util.Objects;

public final class IntentCallback implements PeerOperationListener {
    public final int mode;
    public final Intent intent;
    public final int requestCode;
    public final int flags;
    public final BaseChatFragment target;

    @Override
    public final void onResult(URI uri, boolean success) {
        BaseChatFragment target;
        Intent intent;
        int requestCode;
        int flags;
        // Both branches require a non-null target before checking success, so a null target throws
        // even when the operation failed.
        switch (this.mode) {
            case 0:
                target = this.target;
                intent = this.intent;
                requestCode = this.requestCode;
                flags = this.flags;
                Objects.requireNonNull(target);
                if (success) {
                    target.startFileTransferSticker(intent, requestCode, flags);
                    return;
                }
                return;
            default:
                target = this.target;
                intent = this.intent;
                requestCode = this.requestCode;
                flags = this.flags;
                Objects.requireNonNull(target);
                if (success) {
                    target.sendFileTransfer(intent, requestCode, flags);
                    return;
                }
                return;
        }
    }

    /**
     * The parameter order differs from the field order: mode comes last here.
     */
    public IntentCallback(final BaseChatFragment target, final Intent intent, final int requestCode, final int flags, final int mode) {
        this.mode = mode;
        this.target = target;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }
}
