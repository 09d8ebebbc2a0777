// Stand-in for the messaging engine library "wcl" that is not here: shadow of ChatbotMessage's native getters, which read the engine's chatbot message.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The getters read the engine's record of the chatbot message (msg): its content is the chat
 * message it carries; its rich cards have no media of their own here.
 */
@Implements(ChatbotMessage.class)
public class ShadowChatbotMessage {
    Engine.BotMsg msg = new Engine.BotMsg();

    @Implementation
    protected boolean getAllowInteractSuggestions() {
        return msg.allowInteractSuggestions;
    }

    @Implementation
    protected URI getBotUri() {
        return msg.bot;
    }

    @Implementation
    protected HistoryID getContent() {
        return msg.content == null ? null : msg.content.id;
    }

    @Implementation
    @SuppressWarnings("rawtypes")
    protected Map getContentMedia() {
        return new HashMap<String, HistoryID>();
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
    protected URI getPeer() {
        return msg.uri;
    }

    @Implementation
    protected ChatMessage.State getState() {
        return msg.content == null ? ChatMessage.State.STATE_PENDING : msg.content.state;
    }

    @Implementation
    protected String getSuggestions() {
        return msg.suggestions;
    }

    @Implementation
    protected Date getTimestamp() {
        return msg.time;
    }
}
