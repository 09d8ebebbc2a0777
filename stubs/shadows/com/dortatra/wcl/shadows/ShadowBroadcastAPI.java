// Stand-in for the messaging engine library "wcl" that is not here: shadow of BroadcastAPI's native methods (messages, files and locations sent to a list of recipients).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Set;

/**
 * A broadcast is a group chat of type broadcast: sending to a broadcast URI the engine does not
 * know yet makes it with the recipients, sending without one makes a new one. What is sent goes
 * out as in a group chat; no recipient answers, so nothing is revocable and no recipient state
 * changes. Event names: broadcast.*, filtered on the broadcast URI.
 */
@Implements(BroadcastAPI.class)
public class ShadowBroadcastAPI {

    private static GroupChatInfo broadcast(URI uri, Set<URI> recipients) {
        GroupChatInfo info = uri == null ? null : ShadowGroupChatAPI.group(Engine.get(), uri);
        return info != null ? info : ShadowGroupChatAPI.make(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, uri, recipients, null, "");
    }

    private static Engine.Entry find(int type, int id) {
        Engine.Entry e = Engine.get().find(type, id);
        return e != null && Engine.isBroadcast(e) ? e : null;
    }

    private static void revoked(BroadcastAPI.RevokeCallback callback) {
        Engine.get().post(() -> callback.onRevoked(false));
    }

    @Implementation
    protected void loadFile(BroadcastAPI.FileCallback callback, int fileId) {
        Engine.Entry e = find(Engine.TYPE_FILE_TRANSFER, fileId);
        Engine.get().post(() -> callback.onFile(e == null ? null : (FileTransferInfo) e.data));
    }

    @Implementation
    protected void loadLocation(BroadcastAPI.LocationCallback callback, int locationId) {
        Engine.Entry e = find(Engine.TYPE_LOCATION, locationId);
        Engine.get().post(() -> callback.onLocation(e == null ? null : (Location) e.data));
    }

    @Implementation
    protected void loadMessage(BroadcastAPI.MessageCallback callback, int messageId) {
        Engine.Entry e = find(Engine.TYPE_CHAT, messageId);
        Engine.get().post(() -> callback.onMessage(e == null ? null : (GroupChatMessage) e.data));
    }

    @Implementation
    protected void loadRevocableEntries(BroadcastAPI.LoadEntriesListCallback callback, URI uri) {
        BroadcastAPI.EntriesList entries = new BroadcastAPI.EntriesList(new HashMap<>(), new HashMap<>(), new HashMap<>());
        Engine.get().post(() -> callback.onEntriesList(entries));
    }

    @Implementation
    protected void resendFile(int fileId, Set<URI> recipients) {
        Engine.Entry e = find(Engine.TYPE_FILE_TRANSFER, fileId);
        if (e != null) {
            Engine.get().setFileState(e, FileTransferInfo.State.FT_STATE_TRANSFERRED);
        }
    }

    @Implementation
    protected void resendLocation(int locationId, Set<URI> recipients) {
    }

    @Implementation
    protected void resendMessage(int messageId, Set<URI> recipients) {
        Engine.Entry e = find(Engine.TYPE_CHAT, messageId);
        if (e != null) {
            Engine.get().setState((Engine.Msg) e, com.dortatra.wcl.ChatMessage.State.STATE_SENT);
        }
    }

    @Implementation
    protected void resumeFile(int fileId) {
        resendFile(fileId, null);
    }

    @Implementation
    protected void revokeFile(BroadcastAPI.RevokeCallback callback, int fileId, URI recipient) {
        revoked(callback);
    }

    @Implementation
    protected void revokeLocation(BroadcastAPI.RevokeCallback callback, int locationId, URI recipient) {
        revoked(callback);
    }

    @Implementation
    protected void revokeMessage(BroadcastAPI.RevokeCallback callback, int messageId, URI recipient) {
        revoked(callback);
    }

    @Implementation
    protected void sendFile(BroadcastAPI.FileCallback callback, URI broadcastUri, Set<URI> recipients, FileData fileData) {
        GroupChatInfo info = broadcast(broadcastUri, recipients);
        Engine.get().sendFile(info.getUri(), info, fileData, FileTransferInfo.Tech.FT_TECH_NONE, callback == null ? null : callback::onFile);
    }

    @Implementation
    protected void sendFile(BroadcastAPI.FileCallback callback, Set<URI> recipients, FileData fileData) {
        sendFile(callback, null, recipients, fileData);
    }

    @Implementation
    protected void sendLocation(BroadcastAPI.LocationCallback callback, URI broadcastUri, Set<URI> recipients, Location location) {
        GroupChatInfo info = broadcast(broadcastUri, recipients);
        Engine.get().sendLocation(info.getUri(), info, location, FileTransferInfo.Tech.FT_TECH_NONE,
                callback == null ? null : callback::onLocation);
    }

    @Implementation
    protected void sendLocation(BroadcastAPI.LocationCallback callback, Set<URI> recipients, Location location) {
        sendLocation(callback, null, recipients, location);
    }

    @Implementation
    protected void sendMessage(BroadcastAPI.MessageCallback callback, URI broadcastUri, Set<URI> recipients, byte[] message, MediaType mediaType) {
        GroupChatInfo info = broadcast(broadcastUri, recipients);
        Engine.get().send(info.getUri(), info, ShadowChatAPI.text(message), mediaType, ShadowChatAPI.TECH_CHAT, 0, null,
                callback == null ? null : m -> callback.onMessage((GroupChatMessage) m.data));
    }

    @Implementation
    protected void sendPlace(BroadcastAPI.LocationCallback callback, URI broadcastUri, Set<URI> recipients, Place place) {
        sendLocation(callback, broadcastUri, recipients, ShadowLocation.of(place, null));
    }

    @Implementation
    protected void sendPlace(BroadcastAPI.LocationCallback callback, Set<URI> recipients, Place place) {
        sendPlace(callback, null, recipients, place);
    }

    @Implementation
    protected EventSubscription subscribeEventFileRevocationStateChanged(BroadcastAPI.EventEntryRevocationStateChangedCallback callback) {
        return Engine.get().subscription("broadcast.fileRevocation", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventFileUpdated(BroadcastAPI.EventFileUpdatedCallback callback) {
        return Engine.get().subscription("broadcast.fileUpdated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventLocationRevocationStateChanged(BroadcastAPI.EventEntryRevocationStateChangedCallback callback) {
        return Engine.get().subscription("broadcast.locationRevocation", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventLocationUpdated(BroadcastAPI.EventLocationUpdatedCallback callback) {
        return Engine.get().subscription("broadcast.locationUpdated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventMessageRevocationStateChanged(BroadcastAPI.EventEntryRevocationStateChangedCallback callback) {
        return Engine.get().subscription("broadcast.messageRevocation", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeEventMessageUpdated(BroadcastAPI.EventMessageUpdatedCallback callback) {
        return Engine.get().subscription("broadcast.messageUpdated", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventFileParticipantStateUpdated(BroadcastAPI.EventFileParticipantStateUpdatedCallback callback, int fileId) {
        return Engine.get().subscription("broadcast.fileParticipantState", callback, fileId);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventFileUpdated(BroadcastAPI.EventFileUpdatedCallback callback, URI uri) {
        return Engine.get().subscription("broadcast.fileUpdated", callback, uri);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventLocationParticipantStateUpdated(BroadcastAPI.EventLocationParticipantStateUpdatedCallback callback, int locationId) {
        return Engine.get().subscription("broadcast.locationParticipantState", callback, locationId);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventMessageParticipantStateUpdated(BroadcastAPI.EventMessageParticipantStateUpdatedCallback callback, int messageId) {
        return Engine.get().subscription("broadcast.messageParticipantState", callback, messageId);
    }

    @Implementation
    protected EventSubscription subscribeFilteredEventMessageUpdated(BroadcastAPI.EventMessageUpdatedCallback callback, URI uri) {
        return Engine.get().subscription("broadcast.messageUpdated", callback, uri);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
