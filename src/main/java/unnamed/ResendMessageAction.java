package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Resends a broadcast message to the recipients it receives. As with transfers in
 * SmsBroadcastPresenter.resendToParticipants, the message is resent by id through the broadcast
 * API; with asSms its text is sent again through the presenter as SMS (technology 3).
 */
public class ResendMessageAction implements UriCallback {
    public final SmsBroadcastPresenter presenter;
    public final GroupChatMessage message;
    public final boolean asSms;

    public ResendMessageAction(final SmsBroadcastPresenter presenter, final GroupChatMessage message, final boolean asSms) {
        this.presenter = presenter;
        this.message = message;
        this.asSms = asSms;
    }

    @Override
    public void onUrisReceived(final Set<URI> uris) {
        UiLog.debug("ResendMessageAction", "onUrisReceived", "id=" + message.getId() + "; asSms=" + asSms + "; recipients=" + uris);
        if (!asSms) {
            BroadcastApiProvider.getBroadcastApi().resendMessage(message.getId(), uris);
        } else {
            presenter.sendToParticipants(3, uris, message.getContent(), message.getContenttype(), -1, null);
        }
    }
}
