package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The engine's answer to a group chat invite. The listener is held weakly, so a closed details
 * screen is not kept alive by a pending invite; the one result flag covers every invited URI.
 */
public final class InviteResultCallback implements GroupChatAPI.GroupChatParticipantActionCallback {

    public final List<URI> uris;
    public final WeakReference<BooleanStateListener> listenerRef;

    public InviteResultCallback(List<URI> uris, WeakReference<BooleanStateListener> listenerRef) {
        this.uris = uris;
        this.listenerRef = listenerRef;
    }

    @Override
    public void onGroupChatParticipantAction(boolean result) {
        UiLog.debug("ChatControllerUtils", "inviteGroupChatParticipants", "uris=" + uris + " result=" + result);
        BooleanStateListener listener = listenerRef.get();
        if (listener != null) {
            listener.onStateChanged(result);
        }
    }
}
