// Stand-in for the messaging engine library "wcl" that is not here: shadow of ChatAPI's native methods (one-to-one chat messages and their events).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Messages go over chat (tech 1). Event names: chat.messageAdded, chat.messageUpdated,
 * chat.stateChanged, chat.selfIsTyping, chat.userIsTyping; the filtered forms filter on the
 * conversation URI.
 */
@Implements(ChatAPI.class)
public class ShadowChatAPI {
    static final int TECH_CHAT = 1;

    private static long sub(String event, Object callback, URI uri) {
        return Engine.get().subscribe(event, callback, uri);
    }

    private static void unsub(long id) {
        Engine.get().unsubscribe(id);
    }

    @Implementation
    protected long jniSubscribeEventChatStateChanged(ChatAPI.EventChatStateChangedCallback callback) {
        return sub("chat.stateChanged", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventMessageAdded(ChatAPI.EventMessageAddedCallback callback) {
        return sub("chat.messageAdded", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventMessageUpdated(ChatAPI.EventMessageUpdatedCallback callback) {
        return sub("chat.messageUpdated", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventSelfIsTyping(ChatAPI.EventSelfIsTypingCallback callback) {
        return sub("chat.selfIsTyping", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventUserIsTyping(ChatAPI.EventUserIsTypingCallback callback) {
        return sub("chat.userIsTyping", callback, null);
    }

    @Implementation
    protected long jniSubscribeFilteredEventChatStateChanged(ChatAPI.EventChatStateChangedCallback callback, URI uri) {
        return sub("chat.stateChanged", callback, uri);
    }

    @Implementation
    protected long jniSubscribeFilteredEventMessageAdded(ChatAPI.EventMessageAddedCallback callback, URI uri) {
        return sub("chat.messageAdded", callback, uri);
    }

    @Implementation
    protected long jniSubscribeFilteredEventMessageUpdated(ChatAPI.EventMessageUpdatedCallback callback, URI uri) {
        return sub("chat.messageUpdated", callback, uri);
    }

    @Implementation
    protected long jniSubscribeFilteredEventSelfIsTyping(ChatAPI.EventSelfIsTypingCallback callback, URI uri) {
        return sub("chat.selfIsTyping", callback, uri);
    }

    @Implementation
    protected long jniSubscribeFilteredEventUserIsTyping(ChatAPI.EventUserIsTypingCallback callback, URI uri) {
        return sub("chat.userIsTyping", callback, uri);
    }

    @Implementation
    protected void jniUnsubscribeEventChatStateChanged(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeEventMessageAdded(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeEventMessageUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeEventSelfIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeEventUserIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventChatStateChanged(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventMessageAdded(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventMessageUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventSelfIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventUserIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected void deferMessage(ChatAPI.SendMessageCallback callback, URI uri, byte[] message, Date date,
                                MediaType mediaType, String dispositionNotification) {
        Engine.get().send(uri, null, text(message), mediaType, TECH_CHAT, 0, date,
                m -> sent(callback, m));
    }

    @Implementation
    protected boolean getRemoteUserIsTyping(URI uri) {
        return false;
    }

    @Implementation
    protected void ignoreWarning(URI uri) {
    }

    @Implementation
    protected void leaveChat(ChatAPI.ChatLeaveCallback callback, URI uri) {
        Engine engine = Engine.get();
        engine.<ChatAPI.EventChatStateChangedCallback>fire("chat.stateChanged", uri,
                cb -> cb.onEventChatStateChanged(uri, ChatDefinitions.ChatState.CHAT_STATE_CLOSED, 0));
        engine.post(() -> callback.onChatLeft(true));
    }

    @Implementation
    protected void loadUndeliveredMessages(ChatAPI.UndeliveredMessagesLoadedCallback callback, URI uri) {
        Engine engine = Engine.get();
        List<ChatMessage> list = new ArrayList<>();
        for (Engine.Entry e : engine.entries(e -> e instanceof Engine.Msg && !e.gc && e.uri.equals(uri) && !e.incoming)) {
            ChatMessage.State state = ((Engine.Msg) e).state;
            if (state == ChatMessage.State.STATE_PENDING || state == ChatMessage.State.STATE_FAILED) {
                list.add((ChatMessage) e.data);
            }
        }
        engine.post(() -> callback.onUndeliveredMessagesLoaded(list));
    }

    @Implementation
    protected void resendMessage(int messageId, int flags) {
        Engine engine = Engine.get();
        Engine.Msg m = engine.message(messageId);
        if (m != null && !m.incoming && m.state != ChatMessage.State.STATE_SENT) {
            engine.setState(m, ChatMessage.State.STATE_SENT);
        }
    }

    /** Revoking needs the peer's answer, which does not come. */
    @Implementation
    protected void revokeMessage(ChatAPI.RevokeMessageCallback callback, int messageId) {
        Engine.get().post(() -> callback.onMessageRevoked(false));
    }

    @Implementation
    protected void sendIsTyping(URI uri, boolean typing) {
        Engine.get().<ChatAPI.EventSelfIsTypingCallback>fire("chat.selfIsTyping", uri,
                cb -> cb.onEventSelfIsTyping(uri, typing));
    }

    @Implementation
    protected void sendMessage(ChatAPI.SendMessageCallback callback, URI uri, byte[] message, MediaType mediaType,
                               int flags, String dispositionNotification, boolean retry) {
        Engine.get().send(uri, null, text(message), mediaType, TECH_CHAT, flags, null, m -> sent(callback, m));
    }

    @Implementation
    protected void setMessageDisplayed(int messageId) {
        Engine engine = Engine.get();
        engine.setDisplayed(engine.message(messageId));
    }

    static String text(byte[] message) {
        return message == null ? "" : new String(message, StandardCharsets.UTF_8);
    }

    private static void sent(ChatAPI.SendMessageCallback callback, Engine.Msg m) {
        if (callback != null) {
            callback.onMessageSent((ChatMessage) m.data);
        }
    }
}
