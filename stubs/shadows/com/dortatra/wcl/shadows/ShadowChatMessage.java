// Stand-in for the messaging engine library "wcl" that is not here: shadow of ChatMessage's native getters, which read the engine's message.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;

/**
 * The getters read the engine's record of the message (msg), so a message object shows its
 * current state. A message that the engine did not make reads as empty.
 */
@Implements(ChatMessage.class)
public class ShadowChatMessage {
    Engine.Msg msg = new Engine.Msg();

    @Implementation
    protected String getContent() {
        return msg.content;
    }

    @Implementation
    protected MediaType getContenttype() {
        return msg.type;
    }

    @Implementation
    protected boolean getDisplayed() {
        return msg.displayed;
    }

    @Implementation
    protected Date getHistoryTimestamp() {
        return msg.time;
    }

    @Implementation
    protected int getId() {
        return msg.id == null ? 0 : msg.id.getEntryId();
    }

    @Implementation
    protected boolean getIncoming() {
        return msg.incoming;
    }

    @Implementation
    protected String getNetworkId() {
        return msg.networkId;
    }

    @Implementation
    protected String getOpaqueTag() {
        // The chat send calls take no opaque tag, so the engine's messages carry none.
        return null;
    }

    @Implementation
    protected URI getPeer() {
        return msg.gc ? msg.from : msg.uri;
    }

    @Implementation
    protected int getServiceType() {
        return 0;
    }

    @Implementation
    protected long getSpecialFlags() {
        return msg.flags;
    }

    @Implementation
    protected ChatMessage.State getState() {
        return msg.state;
    }

    @Implementation
    protected ChatMessage.StateReason getStateReason() {
        return ChatMessage.StateReason.REASON_NONE;
    }

    @Implementation
    protected Date getStateTimestamp() {
        return msg.stateTime;
    }

    @Implementation
    protected int getTech() {
        return msg.tech;
    }

    @Implementation
    protected ChatMessage.TimeoutState getTimeoutState() {
        return ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE;
    }

    @Implementation
    protected Date getTimestamp() {
        return msg.time;
    }
}
