package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

/**
 * Told whether the peer was unblocked before a voice call from the single chat details; on a
 * successful unblock the chosen call action starts on the UI thread.
 */
public final class VoiceCallActionCallback implements PeerOperationListener, Runnable {

    public final SingleChatDetailsFragment fragment;
    public final int action;
    public final URI uri;
    @Nullable
    public final String lineIdentity;

    public VoiceCallActionCallback(SingleChatDetailsFragment fragment, int action, URI uri, @Nullable String lineIdentity) {
        this.fragment = fragment;
        this.action = action;
        this.uri = uri;
        this.lineIdentity = lineIdentity;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (success) {
            fragment.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        fragment.startVoiceCallAction(action, uri, lineIdentity);
    }
}
