// Stand-in for the messaging engine library "wcl" that is not here: shadow of ConversationAPI's native methods (one-to-one messages, file transfers, locations and their events).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.ReplyMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.List;

/**
 * Messages go over chat (tech 1), or as SMS to an sms: address (tech 2, ShadowJniXMSAgent), files
 * over HTTP unless a tech is given. Event names: conversation.*, filtered on the conversation URI,
 * a progress on the transfer id. No peer sends anything, so the incoming, typing, chatbot and
 * participant events never fire (an SMS the phone receives comes through ShadowJniXMSAgent).
 */
@Implements(ConversationAPI.class)
public class ShadowConversationAPI {

    static EventSubscription sub(String event, Object callback, Object key) {
        return Engine.get().subscription(event, callback, key);
    }

    /**
     * An MMS that waits for the user is fetched (ShadowJniXMSAgent.retrieve); another file that waits
     * for the user starts to arrive (Engine.fileProgress tells how far). The callback, if any, gets
     * the transfer.
     */
    @Implementation
    protected void acceptFile(int fileTransferId, ConversationAPI.FileCallback callback) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(Engine.TYPE_FILE_TRANSFER, fileTransferId);
        if (e != null && !ShadowJniXMSAgent.retrieve(engine, e)
                && Engine.props((FileTransferInfo) e.data).get("State") == FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
            engine.setFileState(e, FileTransferInfo.State.FT_STATE_TRANSFERRING);
        }
        if (callback != null) {
            getFileTransferInfo(callback, fileTransferId);
        }
    }

    @Implementation
    protected void cancelFile(int fileTransferId) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(Engine.TYPE_FILE_TRANSFER, fileTransferId);
        if (e != null && Engine.props((FileTransferInfo) e.data).get("State") != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            engine.setFileState(e, FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY);
        }
    }

    @Implementation
    protected void deferMessage(ConversationAPI.MessageCallback callback, URI uri, String message, Date date) {
        Engine.get().send(uri, null, message, new MediaType("text/plain"), ShadowChatAPI.TECH_CHAT, 0, date,
                m -> callback.onMessage((ChatMessage) m.data));
    }

    @Implementation
    protected void getFileTransferInfo(ConversationAPI.FileCallback callback, int fileTransferId) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(Engine.TYPE_FILE_TRANSFER, fileTransferId);
        engine.post(() -> callback.onFile(e == null ? null : (FileTransferInfo) e.data));
    }

    @Implementation
    protected void getLocationShare(ConversationAPI.LocationCallback callback, int entryId) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(Engine.TYPE_LOCATION, entryId);
        engine.post(() -> callback.onLocation(e == null ? null : (Location) e.data));
    }

    @Implementation
    protected void ignoreWarning(URI uri) {
    }

    @Implementation
    protected void resumeFile(int fileTransferId) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(Engine.TYPE_FILE_TRANSFER, fileTransferId);
        if (e != null && !ShadowJniXMSAgent.retrieve(engine, e)) {
            engine.setFileState(e, FileTransferInfo.State.FT_STATE_TRANSFERRED);
        }
    }

    /**
     * A deferred message of the user not sent yet is withdrawn at once (it is not sent; the app
     * deletes its history entry). Revoking any other needs the peer's answer, which does not come.
     */
    @Implementation
    protected void revokeEntry(ConversationAPI.RevokeCallback callback, EntryId entryId) {
        Engine engine = Engine.get();
        Engine.Entry e = engine.find(entryId.getEntryType(), entryId.getEntryId());
        boolean withdrawn = e instanceof Engine.Msg && e.deferred != null && ((Engine.Msg) e).state == ChatMessage.State.STATE_PENDING;
        if (withdrawn) {
            e.deferred = null;
        }
        engine.post(() -> callback.onRevoke(withdrawn));
    }

    @Implementation
    protected void sendFile(ConversationAPI.FileCallback callback, URI uri, FileData fileData, FileTransferInfo.Tech tech) {
        // A file to an mms: address (an MMS) is kept in the conversation with its number, as an SMS is.
        URI conversation = URI.Schema.fromString(uri.getScheme()) == URI.Schema.SCHEMA_MMS ? new URI.Builder(uri.getUsername(), null).build() : uri;
        Engine.get().sendFile(conversation, null, fileData, tech, callback == null ? null : callback::onFile);
    }

    @Implementation
    protected void sendIsTyping(URI uri, boolean typing) {
    }

    @Implementation
    protected void sendLocation(ConversationAPI.LocationCallback callback, URI uri, Location location, FileTransferInfo.Tech tech) {
        Engine.get().sendLocation(uri, null, location, tech, callback == null ? null : callback::onLocation);
    }

    @Implementation
    protected void sendMessage(ConversationAPI.MessageCallback callback, URI uri, String message, MediaType mediaType,
                               int flags, String dispositionNotification, boolean disableChatbot, ReplyMessage replyMessage) {
        if (ShadowJniXMSAgent.isSms(uri)) {
            // on a thread of the engine's own, as the engine hands the SMS to its agent: the platform's SMS
            // module holds the thread until the SDK's looper sent it (the caller may be the UI thread)
            new Thread(() -> ShadowJniXMSAgent.send(uri, message, mediaType, flags,
                    callback == null ? null : m -> callback.onMessage((ChatMessage) m.data)), "wcl-xms").start();
            return;
        }
        Engine.get().send(uri, null, message, mediaType, ShadowChatAPI.TECH_CHAT, flags, null,
                callback == null ? null : m -> callback.onMessage((ChatMessage) m.data));
    }

    @Implementation
    protected void sendPlace(ConversationAPI.LocationCallback callback, URI uri, Place place, String label, FileTransferInfo.Tech tech) {
        sendLocation(callback, uri, ShadowLocation.of(place, label), tech);
    }

    @Implementation
    protected void setDisplayed(EntryId entryId) {
        Engine engine = Engine.get();
        engine.setDisplayed(engine.find(entryId.getEntryType(), entryId.getEntryId()));
    }

    @Implementation
    protected EventSubscription subscribeChatbotMessageUpdatedEvent(ConversationAPI.EventChatbotMessageCallback callback) {
        return sub("conversation.chatbotMessageUpdated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventChatStateChanged(ConversationAPI.EventChatStateChangedCallback callback) {
        return sub("conversation.chatStateChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventMessageAdded(ConversationAPI.EventMessageAddedCallback callback) {
        return sub("conversation.messageAdded", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventFlashMessageAdded(ConversationAPI.EventFlashMessageAddedCallback callback) {
        return sub("conversation.flashMessageAdded", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventMessageUpdated(ConversationAPI.EventMessageUpdatedCallback callback) {
        return sub("conversation.messageUpdated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventUserIsTyping(ConversationAPI.EventUserIsTypingCallback callback) {
        return sub("conversation.userIsTyping", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFileTransferAddedEvent(ConversationAPI.EventFileTransferAddedCallback callback) {
        return sub("conversation.fileTransferAdded", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFileTransferChangedEvent(ConversationAPI.EventFileTransferChangedCallback callback) {
        return sub("conversation.fileTransferChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFileTransferStateChangedEvent(ConversationAPI.EventFileTransferStateChangedCallback callback) {
        return sub("conversation.fileTransferStateChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventMessageAdded(ConversationAPI.EventMessageAddedCallback callback, URI uri) {
        return sub("conversation.messageAdded", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventMessageUpdated(ConversationAPI.EventMessageUpdatedCallback callback, URI uri) {
        return sub("conversation.messageUpdated", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferAddedEvent(ConversationAPI.EventFileTransferAddedCallback callback, URI uri) {
        return sub("conversation.fileTransferAdded", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferChangedEvent(ConversationAPI.EventFileTransferChangedCallback callback, URI uri) {
        return sub("conversation.fileTransferChanged", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferParticipantStateEvent(
            ConversationAPI.EventFileTransferParticipantStateUpdatedCallback callback, URI uri, int fileTransferId) {
        return sub("conversation.fileTransferParticipantState", callback, List.of(uri, fileTransferId));
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferProgressEvent(ConversationAPI.EventFileTransferProgressCallback callback, int fileTransferId) {
        return sub("conversation.fileTransferProgress", callback, fileTransferId);
    }

    @Implementation
    protected EventSubscription subscribeFilteredFileTransferStateChangedEvent(ConversationAPI.EventFileTransferStateChangedCallback callback, URI uri) {
        return sub("conversation.fileTransferStateChanged", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredIncomingChatbotMessageEvent(ConversationAPI.EventChatbotMessageCallback callback, URI uri) {
        return sub("conversation.incomingChatbotMessage", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredIncomingFileTransferEvent(ConversationAPI.EventFileTransferIncomingCallback callback, URI uri) {
        return sub("conversation.incomingFileTransfer", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredLocationParticipantStateEvent(
            ConversationAPI.EventLocationParticipantStateUpdatedCallback callback, int entryId, URI participantUri, int participantEntryId) {
        return sub("conversation.locationParticipantState", callback, participantUri);
    }

    @Implementation
    protected EventSubscription subscribeIncomingChatbotMessageEvent(ConversationAPI.EventChatbotMessageCallback callback) {
        return sub("conversation.incomingChatbotMessage", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeIncomingFileTransferEvent(ConversationAPI.EventFileTransferIncomingCallback callback) {
        return sub("conversation.incomingFileTransfer", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeIncomingLocationEvent(ConversationAPI.EventIncomingLocationCallback callback, int entryId) {
        return sub("conversation.incomingLocation", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeIncomingLocationEventByURI(ConversationAPI.EventIncomingLocationCallback callback, int entryId, URI senderUri) {
        return sub("conversation.incomingLocation", callback, senderUri);
    }

    @Implementation
    protected EventSubscription subscribeLocationProgressEvent(ConversationAPI.EventLocationProgressCallback callback, int entryId) {
        return sub("conversation.locationProgress", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeLocationProgressEventById(ConversationAPI.EventLocationProgressCallback callback, int entryId, int method) {
        return sub("conversation.locationProgress", callback, null);
    }

    /** entryId holds history entry type bits, not an entry: every location state change is told. */
    @Implementation
    protected EventSubscription subscribeLocationStateChangedEvent(ConversationAPI.EventLocationStateChangedCallback callback, int entryId) {
        return sub("conversation.locationStateChanged", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeLocationStateChangedEventByURI(ConversationAPI.EventLocationStateChangedCallback callback, int entryId, URI senderUri) {
        return sub("conversation.locationStateChanged", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
