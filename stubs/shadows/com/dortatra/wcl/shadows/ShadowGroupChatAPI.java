// Stand-in for the messaging engine library "wcl" that is not here: shadow of GroupChatAPI's native methods (group chats, their participants and messages).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.GroupChatParticipantsBundle;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReplyMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A group chat made here is connected on the user's side, with the user as its owner and admin.
 * The participants are invited (group MMS and broadcast recipients added) and none joins, as none
 * is reachable. Messages go over chat (tech 2), group MMS over MMS (tech 4). Event names: gc.*,
 * the filtered forms filter on the group's URI.
 */
@Implements(GroupChatAPI.class)
public class ShadowGroupChatAPI {

    static GroupChatInfo group(Engine engine, URI uri) {
        synchronized (engine) {
            return engine.groups.get(uri);
        }
    }

    private static List<GroupChatInfo> groups(Engine engine) {
        synchronized (engine) {
            return new ArrayList<>(engine.groups.values());
        }
    }

    private static void updated(Engine engine, GroupChatInfo info) {
        engine.<GroupChatAPI.EventGroupChatUpdatedCallback>fire("gc.updated", info.getUri(), cb -> cb.onEventGroupChatUpdated(info));
    }

    private static void participantsUpdated(Engine engine, GroupChatInfo info, Set<URI> uris, GroupChatParticipant.GroupChatParticipantState state) {
        GroupChatParticipantsBundle bundle = new GroupChatParticipantsBundle(uris, state, new Date());
        engine.<GroupChatAPI.EventGroupChatParticipantsUpdatedCallback>fire("gc.participantsUpdated", info.getUri(),
                cb -> cb.onEventGroupChatParticipantsUpdated(info.getUri(), bundle));
        updated(engine, info);
    }

    /** The state of a participant just added: invited to a chat, added as a recipient otherwise. */
    private static GroupChatParticipant.GroupChatParticipantState added(GroupChatInfo.GroupChatType type) {
        return type == GroupChatInfo.GroupChatType.GC_TYPE_RCS
                ? GroupChatParticipant.GroupChatParticipantState.GCP_STATE_INVITED
                : GroupChatParticipant.GroupChatParticipantState.GCP_STATE_ADDED;
    }

    private static GroupChatParticipant participant(URI uri, GroupChatInfo.GroupChatType type) {
        GroupChatParticipant participant = new GroupChatParticipant();
        participant.setUri(uri);
        participant.setState(added(type));
        return participant;
    }

    private static Set<URI> uris(GroupChatInfo info) {
        return GroupChatUtils.getParticipants(info);
    }

    /**
     * Makes the group chat (under the given URI, else a new one), stores it with its info entry in
     * the history and tells the subscribers.
     */
    static GroupChatInfo make(GroupChatInfo.GroupChatType type, URI uri, Set<URI> participants, FileStorePath picture, String subject) {
        return make(type, uri, participants, picture, subject, false);
    }

    /**
     * A peer's invitation of the user to its group chat (under the given URI): the engine holds the
     * group as invited, owned by the peer (the user no admin), and tells the subscribers as of any new group.
     */
    public static GroupChatInfo invitation(URI uri, Set<URI> participants, String subject) {
        return make(GroupChatInfo.GroupChatType.GC_TYPE_RCS, uri, participants, null, subject, true);
    }

    private static GroupChatInfo make(GroupChatInfo.GroupChatType type, URI uri, Set<URI> participants, FileStorePath picture,
                                      String subject, boolean invited) {
        Engine engine = Engine.get();
        GroupChatInfo info = new GroupChatInfo();
        info.setId(engine.nextId());
        info.setAccId(ShadowCOMLib.ACCOUNT_ID);
        info.setType(type);
        info.setUri(uri != null ? uri : GroupChatUtils.generateGroupUri(type, "gc" + info.getId()));
        info.setSubject(subject == null ? "" : subject);
        info.m_subjectTimestamp = new Date();
        info.setPicture(picture != null ? picture : new FileStorePath(""));
        info.m_pictureTimestamp = new Date();
        info.setOpaqueTag("");
        info.m_owner = !invited;
        info.m_properties = (invited ? 0 : GroupChatInfo.Properties.ADMIN_PERMISSION) | GroupChatInfo.Properties.ADD_PARTICIPANT_PERMISSION
                | GroupChatInfo.Properties.REMOVE_PARTICIPANT_PERMISSION;
        info.setState(invited ? GroupChatInfo.GroupChatState.GC_STATE_INVITED : GroupChatInfo.GroupChatState.GC_STATE_CONNECTED);
        Set<GroupChatParticipant> set = new LinkedHashSet<>();
        for (URI participant : participants) {
            set.add(participant(participant, type));
        }
        info.setParticipants(set);
        info.setSupportedFeatures(new HashSet<>());
        info.setSupportedMediaTypes(new HashSet<>());
        info.m_pois = new HashMap<>();
        info.setHistoryTimestamp(new Date());
        Engine.Entry e = new Engine.Entry();
        e.uri = info.getUri();
        e.gc = true;
        e.group = info;
        e.time = info.getHistoryTimestamp();
        e.data = info;
        synchronized (engine) {
            engine.groups.put(info.getUri(), info);
        }
        engine.add(e, Engine.TYPE_GC_INFO);
        engine.<GroupChatAPI.EventGroupChatInfoAddedCallback>fire("gc.infoAdded", null, cb -> cb.onEventGroupChatInfoAdded(info));
        updated(engine, info);
        engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        return info;
    }

    @Implementation
    protected void getAdministeredGroupChats(GroupChatAPI.GroupChatsInfoCallback callback) {
        Engine engine = Engine.get();
        List<GroupChatInfo> list = new ArrayList<>();
        for (GroupChatInfo info : groups(engine)) {
            if (info.isOwner()) {
                list.add(info);
            }
        }
        engine.post(() -> callback.onGroupChatInfos(list));
    }

    @Implementation
    protected void getGroupChatsWithParticipants(GroupChatAPI.GroupChatsInfoCallback callback, List<URI> participants) {
        Engine engine = Engine.get();
        List<GroupChatInfo> list = new ArrayList<>();
        for (GroupChatInfo info : groups(engine)) {
            if (uris(info).containsAll(participants)) {
                list.add(info);
            }
        }
        engine.post(() -> callback.onGroupChatInfos(list));
    }

    @Implementation
    protected void getGroupChatInfo(GroupChatAPI.GroupChatInfoCallback callback, GroupChatInfo.GroupChatType goupChatType, Set<URI> participants) {
        getGroupChatInfo(callback, goupChatType, participants, null);
    }

    /** The group chat of the type with just these participants (and the subject, if given); for none, an info whose URI is not valid. */
    @Implementation
    protected void getGroupChatInfo(GroupChatAPI.GroupChatInfoCallback callback, GroupChatInfo.GroupChatType goupChatType,
                                    Set<URI> participants, String subject) {
        Engine engine = Engine.get();
        GroupChatInfo found = null;
        for (GroupChatInfo info : groups(engine)) {
            if (info.getType() == goupChatType && uris(info).equals(new HashSet<>(participants))
                    && (subject == null || subject.equals(info.getSubject()))) {
                found = info;
            }
        }
        if (found == null) {
            found = new GroupChatInfo();
            found.setUri(new URI());
        }
        final GroupChatInfo result = found;
        engine.post(() -> callback.onGroupChatInfo(result));
    }

    @Implementation
    protected void getGroupChatInfo(GroupChatAPI.GroupChatInfoCallback callback, URI uri, boolean isTemporary) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        engine.post(() -> callback.onGroupChatInfo(info));
    }

    @Implementation
    protected void acceptGroupChat(URI uri) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        if (info != null && info.getState() != GroupChatInfo.GroupChatState.GC_STATE_CONNECTED) {
            info.setState(GroupChatInfo.GroupChatState.GC_STATE_CONNECTED);
            updated(engine, info);
        }
    }

    @Implementation
    protected void leaveGroupChat(GroupChatAPI.GroupChatLeaveCallback callback, URI uri) {
        close(callback, uri, GroupChatInfo.GroupChatStateReason.NONE);
    }

    @Implementation
    protected void rejectGroupChat(GroupChatAPI.GroupChatLeaveCallback callback, URI uri) {
        close(callback, uri, GroupChatInfo.GroupChatStateReason.USER_REJECTED);
    }

    private static void close(GroupChatAPI.GroupChatLeaveCallback callback, URI uri, int reason) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        if (info != null) {
            info.setState(GroupChatInfo.GroupChatState.GC_STATE_CLOSED);
            info.m_stateReason = reason;
            updated(engine, info);
        }
        if (callback != null) {
            engine.post(() -> callback.onGroupChatLeft(info != null));
        }
    }

    @Implementation
    protected void setAdmins(GroupChatAPI.GroupChatParticipantsActionCallback callback, URI uri, Set<URI> admins) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        HashMap<URI, Boolean> result = new HashMap<>();
        for (URI admin : admins) {
            result.put(admin, false);
        }
        if (info != null) {
            for (GroupChatParticipant participant : info.getParticipants()) {
                participant.m_isAdmin = admins.contains(participant.getUri());
                if (participant.m_isAdmin) {
                    result.put(participant.getUri(), true);
                }
            }
            updated(engine, info);
        }
        engine.post(() -> callback.onGroupChatParticipantsAction(result));
    }

    @Implementation
    protected void removeParticipants(GroupChatAPI.GroupChatParticipantActionCallback callback, URI uri, List<URI> uris) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        boolean done = info != null && info.isOwner();
        if (done) {
            info.getParticipants().removeIf(participant -> uris.contains(participant.getUri()));
            participantsUpdated(engine, info, new LinkedHashSet<>(uris), GroupChatParticipant.GroupChatParticipantState.GCP_STATE_LEFT);
        }
        engine.post(() -> callback.onGroupChatParticipantAction(done));
    }

    @Implementation
    protected void inviteParticipants(GroupChatAPI.GroupChatParticipantActionCallback callback, URI uri, List<URI> uris) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        boolean done = info != null && info.getState() != GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
        if (done) {
            Set<URI> invited = new LinkedHashSet<>();
            Set<URI> present = uris(info);
            for (URI invitee : uris) {
                if (!present.contains(invitee) && invited.add(invitee)) {
                    info.getParticipants().add(participant(invitee, info.getType()));
                }
            }
            participantsUpdated(engine, info, invited, added(info.getType()));
        }
        engine.post(() -> callback.onGroupChatParticipantAction(done));
    }

    @Implementation
    protected void sendIsTyping(URI uri, boolean isTyping) {
        Engine.get().<GroupChatAPI.EventSelfIsTypingCallback>fire("gc.selfIsTyping", uri, cb -> cb.onEventSelfIsTyping(uri, isTyping));
    }

    @Implementation
    protected boolean getParticipantIsTyping(URI uri, URI participant) {
        return false;
    }

    @Implementation
    protected void sendMessage(GroupChatAPI.SendMessageCallback callback, URI uri, byte[] bMessage, MediaType sourceMediaType, int flags,
                               String forceSubject, boolean requestDefaultVocaID, List<URI> recipientList, ReplyMessage replyTo) {
        Engine engine = Engine.get();
        GroupChatInfo info = group(engine, uri);
        if (info == null) {
            return;
        }
        int tech = info.getType() == GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS ? 4 : ShadowChatAPI.TECH_CHAT;
        engine.send(uri, info, ShadowChatAPI.text(bMessage), sourceMediaType, tech, flags, null,
                recipientList == null ? Collections.emptyList() : recipientList,
                callback == null ? null : m -> callback.onMessageSent((GroupChatMessage) m.data));
    }

    @Implementation
    protected void resendMessage(int messageId, int flags) {
        Engine engine = Engine.get();
        Engine.Msg m = engine.message(messageId);
        if (m != null && m.gc && !m.incoming && m.state != com.dortatra.wcl.ChatMessage.State.STATE_SENT) {
            engine.setState(m, com.dortatra.wcl.ChatMessage.State.STATE_SENT);
        }
    }

    @Implementation
    protected void getGroupChatMessage(GroupChatAPI.GroupChatMessageCallback callback, URI uri, int messageId) {
        Engine engine = Engine.get();
        Engine.Msg m = engine.message(messageId);
        GroupChatMessage message = m != null && m.gc && m.uri.equals(uri) ? (GroupChatMessage) m.data : null;
        engine.post(() -> callback.onGroupChatMessage(message));
    }

    @Implementation
    protected void setMessageDisplayed(int messageId) {
        Engine engine = Engine.get();
        engine.setDisplayed(engine.message(messageId));
    }

    /** profilePicture carries the new subject's bytes (info SUBJECT), filePath the new picture (info PICTURE). */
    @Implementation
    protected void setProfile(GroupChatAPI.GroupChatUpdatedCallback callback, URI uri, byte[] profilePicture, FileStorePath filePath, int info) {
        Engine engine = Engine.get();
        GroupChatInfo group = group(engine, uri);
        if (group != null) {
            if ((info & GroupChatAPI.ProfileUpdatedInfo.SUBJECT) != 0 && profilePicture != null) {
                group.setSubject(profilePicture);
                group.m_subjectTimestamp = new Date();
            }
            if ((info & GroupChatAPI.ProfileUpdatedInfo.PICTURE) != 0) {
                group.setPicture(filePath);
                group.m_pictureTimestamp = new Date();
            }
            updated(engine, group);
        }
        if (callback != null) {
            engine.post(() -> callback.onGroupChatUpdated(group));
        }
    }

    @Implementation
    protected void startGroupChat(GroupChatAPI.GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType goupChatType,
                                  Set<URI> participants, byte[] profilePicture, FileStorePath filePath, String subject) {
        GroupChatInfo info = make(goupChatType, null, participants, filePath, subject);
        if (callback != null) {
            Engine.get().post(() -> callback.onGroupChatUpdated(info));
        }
    }

    @Implementation
    protected void createGroupChat(GroupChatAPI.GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType goupChatType,
                                   Set<URI> participants, byte[] profilePicture, String subject) {
        startGroupChat(callback, goupChatType, participants, profilePicture, null, subject);
    }

    private static long sub(String event, Object callback, Object key) {
        return Engine.get().subscribe(event, callback, key);
    }

    private static void unsub(long id) {
        Engine.get().unsubscribe(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventGroupChatMessageAdded(GroupChatAPI.EventGroupChatMessageAddedCallback callback, URI conversationURI) {
        return sub("gc.messageAdded", callback, conversationURI);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventGroupChatMessageAdded(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventGroupChatMessageUpdated(GroupChatAPI.EventGroupChatMessageUpdatedCallback callback, URI conversationURI) {
        return sub("gc.messageUpdated", callback, conversationURI);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventGroupChatMessageUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventGroupChatMessageParticipantStateUpdated(
            GroupChatAPI.EventGroupChatMessageParticipantStateUpdatedCallback callback, URI conversationURI, int messageId) {
        return sub("gc.messageParticipantState", callback, conversationURI);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventGroupChatMessageParticipantStateUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventGroupChatUpdated(GroupChatAPI.EventGroupChatUpdatedCallback callback, URI conversationURI) {
        return sub("gc.updated", callback, conversationURI);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventGroupChatUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventGroupChatParticipantsUpdated(GroupChatAPI.EventGroupChatParticipantsUpdatedCallback callback, URI conversationURI) {
        return sub("gc.participantsUpdated", callback, conversationURI);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventGroupChatParticipantsUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventGroupChatInfoAdded(GroupChatAPI.EventGroupChatInfoAddedCallback callback) {
        return sub("gc.infoAdded", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatInfoAdded(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventGroupChatMessageAdded(GroupChatAPI.EventGroupChatMessageAddedCallback callback) {
        return sub("gc.messageAdded", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatMessageAdded(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventGroupChatMessageUpdated(GroupChatAPI.EventGroupChatMessageUpdatedCallback callback) {
        return sub("gc.messageUpdated", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatMessageUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventGroupChatUpdated(GroupChatAPI.EventGroupChatUpdatedCallback callback) {
        return sub("gc.updated", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventGroupChatParticipantsUpdated(GroupChatAPI.EventGroupChatParticipantsUpdatedCallback callback) {
        return sub("gc.participantsUpdated", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatParticipantsUpdated(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventSelfIsTyping(GroupChatAPI.EventSelfIsTypingCallback callback, URI uri) {
        return sub("gc.selfIsTyping", callback, uri);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventSelfIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventSelfIsTyping(GroupChatAPI.EventSelfIsTypingCallback callback) {
        return sub("gc.selfIsTyping", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventSelfIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeFilteredEventParticipantIsTyping(GroupChatAPI.EventParticipantIsTypingCallback callback, URI uri) {
        return sub("gc.participantIsTyping", callback, uri);
    }

    @Implementation
    protected void jniUnsubscribeFilteredEventParticipantIsTyping(long id) {
        unsub(id);
    }

    @Implementation
    protected long jniSubscribeEventParticipantIsTyping(GroupChatAPI.EventParticipantIsTypingCallback callback) {
        return sub("gc.participantIsTyping", callback, null);
    }

    @Implementation
    protected void jniUnsubscribeEventParticipantIsTyping(long id) {
        unsub(id);
    }
}
