// Stand-in for the messaging engine library "wcl" that is not here: shadow of GroupChatMessage's native getters, which read the engine's message.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * No participant reports a delivery or a display (none is reachable), so the partial states stay
 * NONE, or FULL for the sending once the message is sent, and no participant has a state of its own.
 */
@Implements(GroupChatMessage.class)
public class ShadowGroupChatMessage extends ShadowChatMessage {
    @Implementation
    protected GroupChatMessage.PartialState getDeliverPartialState() {
        return GroupChatMessage.PartialState.NONE;
    }

    @Implementation
    protected GroupChatMessage.PartialState getDisplayPartialState() {
        return GroupChatMessage.PartialState.NONE;
    }

    @Implementation
    protected GroupChatMessage.PartialState getFailPartialState() {
        return msg.state == ChatMessage.State.STATE_FAILED ? GroupChatMessage.PartialState.FULL : GroupChatMessage.PartialState.NONE;
    }

    @Implementation
    protected URI getFrom() {
        return msg.from;
    }

    @Implementation
    protected int getGroupChatId() {
        return msg.group == null ? 0 : msg.group.getId();
    }

    @Implementation
    protected URI getGroupChatURI() {
        return msg.uri;
    }

    @Implementation
    protected Map<URI, GroupChatMessage.ParticipantState> getParticipantsStates() {
        return new LinkedHashMap<>();
    }

    @Implementation
    protected GroupChatMessage.PartialState getRevocationPartialState() {
        return GroupChatMessage.PartialState.NONE;
    }

    @Implementation
    protected GroupChatMessage.PartialState getSendPartialState() {
        return msg.state == ChatMessage.State.STATE_PENDING ? GroupChatMessage.PartialState.NONE : GroupChatMessage.PartialState.FULL;
    }

    @Implementation
    protected List<URI> getTaggedParticipants() {
        return new ArrayList<>(msg.tagged);
    }

    @Implementation
    protected GroupChatMessage.PartialState getTimedoutPartialState() {
        return GroupChatMessage.PartialState.NONE;
    }
}
