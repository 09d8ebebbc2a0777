/*
 * Click listener that opens a location viewer for a label and coordinates, on behalf of one of
 * three owners. The constructor used sets kind, and onClick picks its branch from it. Message
 * owners launch from their chat fragment, with a conversation id taken from the chat URI. The
 * in-call display view launches from its parent fragment, using the current call's video URI. Each
 * branch disables further clicks before launching.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallDisplayView;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * 0 means display view and 1 means incoming message. Any other value, including the 2 set by
     * the outgoing constructor, takes the default branch.
     */
    public final int kind;
    /**
     * Stored as Object and cast back per kind, so kind and stored type must agree or the cast
     * throws ClassCastException.
     */
    public final Object target;
    public final String label;
     public final double latitude;
     public final double longitude;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Outgoing message case. Kind 2 lands here because there is no case 2.
            default: {
                EnrichedCallOutgoingMessage target = (EnrichedCallOutgoingMessage) this.target;
                String label = this.label;
                double latitude = this.latitude;
                double longitude = this.longitude;
                int i = EnrichedCallOutgoingMessage.DEFAULT_FLAGS;
                // A null message throws NullPointerException here, before the view is touched.
                Objects.requireNonNull(target);
                // Blocks a second tap from opening the viewer again. This class never re-enables
                // the view.
                v.setClickable(false);
                BaseChatFragment context = target.chatContext;
                // The chat URI is passed both as-is and converted to a conversation id.
                LocationUtils.startLocationViewer(context, label, latitude, longitude, UriConversationUtils.toConversationId(context.chatUri), target.chatContext.chatUri);
                return;
            }
            case 1: {
                EnrichedCallIncomingMessage target = (EnrichedCallIncomingMessage) this.target;
                String label = this.label;
                double latitude = this.latitude;
                double longitude = this.longitude;
                int i = EnrichedCallIncomingMessage.DEFAULT_FLAGS;
                Objects.requireNonNull(target);
                v.setClickable(false);
                BaseChatFragment context = target.chatContext;
                LocationUtils.startLocationViewer(context, label, latitude, longitude, UriConversationUtils.toConversationId(context.chatUri), target.chatContext.chatUri);
                return;
            }
            case 0: {
                EnrichedCallDisplayView target = (EnrichedCallDisplayView) this.target;
                String label = this.label;
                double latitude = this.latitude;
                double longitude = this.longitude;
                int i = EnrichedCallDisplayView.DEFAULT_VALUE;
                // Here the display view's own location button is disabled, not the clicked view.
                target.setLocationButtonEnabled(false);
                // With no current call, both the video URI and the conversation id stay null and
                // are passed as null.
                CallBase currentCall = CallUtils.getCurrentCall();
                URI videoCallUri = currentCall == null ? null : CallUtils.getVideoCallUri(currentCall);
                ConversationId conversationId = currentCall == null ? null : UriConversationUtils.toConversationId(videoCallUri);
                LocationUtils.startLocationViewer(target.parentFragment, label, latitude, longitude, conversationId, videoCallUri);
                return;
            }
        }
    }

    public ClickActionListener(EnrichedCallOutgoingMessage target, String label, double latitude, double longitude) {
        this.kind = 2;
        this.target = target;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ClickActionListener(EnrichedCallDisplayView target, String label, double latitude, double longitude) {
        this.kind = 0;
        this.target = target;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ClickActionListener(EnrichedCallIncomingMessage target, String label, double latitude, double longitude) {
        this.kind = 1;
        this.target = target;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
