/*
 * Receives a group message, location or file-transfer result and passes one set of participant
 * URIs to a UriCallback. Failed or locally cancelled transfers pass every participant unfiltered.
 * Other results go through a helper that filters the participants using includeFailed.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.BroadcastAPI;

/**
 * A mediator to alter what participants are sent forward to the listener.
 */
public final class ParticipantsCallback implements BroadcastAPI.MessageCallback, BroadcastAPI.LocationCallback, BroadcastAPI.FileCallback {
    public final UriCallback listener;
    public final boolean includeFailed;

    public ParticipantsCallback(final UriCallback listener, final boolean includeFailed, final int kind) {
        this.listener = listener;
        this.includeFailed = includeFailed;
    }

    public ParticipantsCallback(final boolean includeFailed, final UriCallback listener) {
        this.includeFailed = includeFailed;
        this.listener = listener;
    }

    @Override
    public void onMessage(GroupChatMessage msg) {
        // For messages the failed state goes to the helper as an argument, instead of choosing the
        // unfiltered set as the transfer callbacks do.
        listener.onUrisReceived(ChatControllerUtils.getGroupChatRecipients(msg.getParticipantsStates(), includeFailed, msg.getState() == ChatMessage.State.STATE_FAILED));
    }

    @Override
    public void onLocation(Location loc) {
        // A failed or locally cancelled location passes every key of the participant state map.
        if (loc.getState() == FileTransferInfo.State.FT_STATE_FAILED || loc.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY) {
            listener.onUrisReceived(loc.getParticipantsStates().keySet());
        } else {
            listener.onUrisReceived(ChatControllerUtils.getFileTransferRecipients(loc.getParticipantsStates(), includeFailed));
        }
    }

    @Override
    public void onFile(FileTransferInfo ft) {
        // Same rule as onLocation: failed or cancelled passes every participant, and anything else
        // is filtered.
        if (ft.getState() == FileTransferInfo.State.FT_STATE_FAILED || ft.getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY) {
            listener.onUrisReceived(ft.getParticipantsStates().keySet());
        } else {
            listener.onUrisReceived(ChatControllerUtils.getFileTransferRecipients(ft.getParticipantsStates(), includeFailed));
        }
    }
}
