package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.contacts.profile.ui.ContactProfileFragment;

/**
 * Voice call of a contact profile that waits for its peer to be unblocked: once the unblock
 * succeeds, the call starts on the UI thread with the chosen voice call option. A rejected or
 * failed unblock starts no call.
 */
public final class BlockedCallRunnable implements PeerOperationListener, Runnable {

    public final ContactProfileFragment fragment;
    public final Peer peer;
    public final int option;
    @Nullable
    public final String lineIdentity;

    public BlockedCallRunnable(ContactProfileFragment fragment, Peer peer, int option, @Nullable String lineIdentity) {
        this.fragment = fragment;
        this.peer = peer;
        this.option = option;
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
        fragment.startVoiceCall(option, peer, lineIdentity);
    }
}
