/*
 * Callback run after asking to unblock a peer before opening a chat from an external intent. A
 * rejection logs and closes the activity. Success builds a chat intent from the stored URIs, flags
 * and extras, starts it in a new task, and then closes the activity. The activity finishes on both
 * paths.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;

public final class StartChatCallback implements PeerOperationListener {

    public final boolean isGroupChat;

    public final ArrayList pendingExtras;
    public final String uriClean;
    public final URI[] chatUris;
    public final String uriComplete;
    public final ExternalIntentReceiverActivity activity;

    @Override
    public final void onResult(final URI uri, final boolean unblocked) {
        ExternalIntentReceiverActivity activity = this.activity;
        String uriClean = this.uriClean;
        String uriComplete = this.uriComplete;
        boolean isGroupChat = this.isGroupChat;
        URI[] chatUris = this.chatUris;
        ArrayList pendingExtras = this.pendingExtras;
        String[] permissions = ExternalIntentReceiverActivity.permissions;
        Objects.requireNonNull(activity);
        if (!unblocked) {
            UiLog.d(activity.logTag, "startChat", "unblock rejected");
            activity.finish();
        } else {
            // Uses only the first chat URI, so chatUris must hold at least one element or this
            // throws ArrayIndexOutOfBoundsException.
            Intent intent = activity.createChatIntent(uriClean, uriComplete, isGroupChat, chatUris[0], pendingExtras);
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. It is ORed in so any flags already set
            // by createChatIntent are kept.
            intent.setFlags(intent.getFlags() | 0x10000000);
            activity.launchIntent(intent);
            // Finishing after launching removes this receiver activity from the back stack, so the
            // chat screen is what remains.
            activity.finish();
        }
    }

    public StartChatCallback(final ExternalIntentReceiverActivity activity, final String uriClean, final String uriComplete, final boolean isGroupChat, final URI[] chatUris, final ArrayList pendingExtras) {
        this.activity = activity;
        this.uriClean = uriClean;
        this.uriComplete = uriComplete;
        this.isGroupChat = isGroupChat;
        this.chatUris = chatUris;
        this.pendingExtras = pendingExtras;
    }
}
