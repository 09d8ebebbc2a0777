// Stand-in for the messaging engine library "wcl" that is not here: shadow of ConferenceCallAPI's native methods (conference calls and their participants).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * As with one-to-one calls, the far end answers: a conference started connects with its
 * participants; left, it is disconnected and lands in the call history (entry type 0x80, a group
 * entry). None comes in. Each event carries the conference as it was then. Event names:
 * conference.updated, conference.participantUpdated, conference.incoming, conference.attaching,
 * conference.modifyType.
 */
@Implements(ConferenceCallAPI.class)
public class ShadowConferenceCallAPI {
    static final int TYPE_CONFERENCE_CALL = 0x80;

    private static ConferenceCallInfo conference(Engine engine, URI uri) {
        synchronized (engine) {
            return engine.conferences.get(uri);
        }
    }

    private static ConferenceCallInfo copy(ConferenceCallInfo info) {
        ConferenceCallInfo copy = new ConferenceCallInfo();
        copy.m_id = info.m_id;
        copy.m_incoming = info.m_incoming;
        copy.m_accId = info.m_accId;
        copy.m_uri = info.m_uri;
        copy.m_subject = info.m_subject;
        copy.m_opaqueTag = info.m_opaqueTag;
        copy.m_state = info.m_state;
        copy.m_tech = info.m_tech;
        copy.m_disconnectedReason = info.m_disconnectedReason;
        copy.m_timestamp = info.m_timestamp;
        copy.m_historyTimestamp = info.m_historyTimestamp;
        copy.m_duration = info.m_duration;
        copy.m_audioState = info.m_audioState;
        copy.m_videoState = info.m_videoState;
        copy.m_participants = new LinkedHashSet<>(info.m_participants);
        copy.m_otherData = info.m_otherData;
        return copy;
    }

    private static void updated(Engine engine, ConferenceCallInfo info) {
        ConferenceCallInfo snapshot = copy(info);
        engine.<ConferenceCallAPI.EventConferenceCallUpdatedCallback>fire("conference.updated", null,
                cb -> cb.onEventConferenceCallUpdated(snapshot));
    }

    private static ConferenceCallParticipant participant(Engine engine, ConferenceCallInfo info, URI uri, boolean video) {
        ConferenceCallParticipant participant = new ConferenceCallParticipant();
        participant.setUri(uri);
        participant.setState(ConferenceCallParticipant.ConferenceCallParticipantState.CCP_STATE_CONNECTED);
        participant.setAudioState(ConferenceCallParticipant.ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_ACTIVE);
        participant.setVideoState(video ? ConferenceCallParticipant.ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_ACTIVE
                : ConferenceCallParticipant.ConferenceCallParticipantMediaState.CCP_MEDIA_STATE_NONE);
        engine.<ConferenceCallAPI.EventConferenceCallParticipantUpdatedCallback>fire("conference.participantUpdated", null,
                cb -> cb.onEventConferenceCallParticipantUpdated(info.m_uri, participant));
        return participant;
    }

    private static void answer(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, boolean success) {
        if (callback != null) {
            Engine.get().post(() -> callback.onConferenceCallAction(uri, success));
        }
    }

    private static ConferenceCallInfo.ConferenceCallMediaState media(boolean active) {
        return active ? ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_ACTIVE
                : ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE;
    }

    /** Starts the conference: answers with it connecting, then it connects with every participant. */
    private static void start(ConferenceCallAPI.StartConferenceCallCallback callback, Set<URI> participants,
                              CallDefinitions.CallType type, String subject) {
        Engine engine = Engine.get();
        boolean video = type != null && type.name().contains("VIDEO");
        ConferenceCallInfo info = new ConferenceCallInfo();
        info.m_id = engine.nextId();
        info.m_accId = ShadowCOMLib.ACCOUNT_ID;
        info.m_uri = new URI.Builder("sip:conference" + info.m_id + "@conference.local", null).build();
        info.m_subject = subject;
        info.m_tech = ConferenceCallInfo.ConferenceCallTech.CC_TECH_CONFERENCE;
        info.m_disconnectedReason = ConferenceCallInfo.DisconnectedStateReason.NONE;
        info.m_historyTimestamp = new Date();
        info.m_timestamp = info.m_historyTimestamp;
        info.m_audioState = media(false);
        info.m_videoState = media(false);
        info.m_participants = new LinkedHashSet<>();
        info.m_state = ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTING;
        synchronized (engine) {
            engine.conferences.put(info.m_uri, info);
        }
        // The request is answered with the conference as it starts; its updates follow.
        ConferenceCallInfo started = copy(info);
        engine.post(() -> callback.onStartConferenceCall(started));
        updated(engine, info);
        for (URI uri : participants) {
            info.m_participants.add(participant(engine, info, uri, video));
        }
        info.m_timestamp = new Date();
        info.m_audioState = media(true);
        info.m_videoState = media(video);
        info.m_state = ConferenceCallInfo.ConferenceCallState.CC_STATE_CONNECTED;
        updated(engine, info);
    }

    @Implementation
    protected long jniSubscribeEventAttachingConferenceCall(ConferenceCallAPI.EventAttachingConferenceCallCallback callback) {
        return Engine.get().subscribe("conference.attaching", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventConferenceCallParticipantUpdated(ConferenceCallAPI.EventConferenceCallParticipantUpdatedCallback callback) {
        return Engine.get().subscribe("conference.participantUpdated", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventConferenceCallUpdated(ConferenceCallAPI.EventConferenceCallUpdatedCallback callback) {
        return Engine.get().subscribe("conference.updated", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventIncomingConferenceCall(ConferenceCallAPI.EventIncomingConferenceCallCallback callback) {
        return Engine.get().subscribe("conference.incoming", callback, null);
    }

    @Implementation
    protected long jniSubscribeEventModifyConferenceCallTypeState(ConferenceCallAPI.EventModifyConferenceCallTypeStateCallback callback) {
        return Engine.get().subscribe("conference.modifyType", callback, null);
    }

    /** None comes in, so there is none to accept or reject. */
    @Implementation
    protected void acceptConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, CallDefinitions.AnswerCallType type) {
        answer(callback, uri, false);
    }

    @Implementation
    protected void acceptModifyConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    /** The call's peer joins the conference; the call itself ends, as it moved into it. */
    @Implementation
    protected void attachCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI conferenceUri, URI callUri) {
        Engine engine = Engine.get();
        ConferenceCallInfo info = conference(engine, conferenceUri);
        com.dortatra.wcl.Call call;
        synchronized (engine) {
            call = info == null ? null : engine.calls.get(callUri);
        }
        if (call != null) {
            ShadowCallAPI.end(engine, callUri, com.dortatra.wcl.Call.DisconnectedStateReason.REASON_DETACHED);
            info.m_participants.add(participant(engine, info, call.getPeer(), call.getHasVideo()));
            updated(engine, info);
        }
        answer(callback, conferenceUri, call != null);
    }

    @Implementation
    protected void cancelModifyConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    @Implementation
    protected void holdConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        hold(callback, uri, ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD);
    }

    @Implementation
    protected void unholdConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        hold(callback, uri, ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_ACTIVE);
    }

    private static void hold(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, ConferenceCallInfo.ConferenceCallMediaState state) {
        Engine engine = Engine.get();
        ConferenceCallInfo info = conference(engine, uri);
        if (info != null) {
            info.m_audioState = state;
            if (info.m_videoState != ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE) {
                info.m_videoState = state;
            }
            updated(engine, info);
        }
        answer(callback, uri, info != null);
    }

    @Implementation
    protected void inviteParticipants(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, List<URI> participants) {
        Engine engine = Engine.get();
        ConferenceCallInfo info = conference(engine, uri);
        if (info != null) {
            boolean video = info.m_videoState != ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE;
            for (URI participant : participants) {
                info.m_participants.add(participant(engine, info, participant, video));
            }
            updated(engine, info);
        }
        answer(callback, uri, info != null);
    }

    /** Leaving ends the conference for the user: disconnected, and in the call history. */
    @Implementation
    protected void leaveConferenceCall(URI uri) {
        Engine engine = Engine.get();
        ConferenceCallInfo info;
        synchronized (engine) {
            info = engine.conferences.remove(uri);
        }
        if (info == null) {
            return;
        }
        info.m_duration = (int) ((System.currentTimeMillis() - info.m_timestamp.getTime()) / 1000);
        info.m_disconnectedReason = ConferenceCallInfo.DisconnectedStateReason.TERMINATED_LOCALLY;
        info.m_audioState = media(false);
        info.m_videoState = media(false);
        info.m_state = ConferenceCallInfo.ConferenceCallState.CC_STATE_DISCONNECTED;
        updated(engine, info);
        Engine.Entry e = new Engine.Entry();
        e.uri = uri;
        e.gc = true;
        e.time = info.m_historyTimestamp;
        e.data = copy(info);
        engine.add(e, TYPE_CONFERENCE_CALL);
        engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
    }

    /** The far end takes the change of type at once. */
    @Implementation
    protected void modifyConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, CallDefinitions.ModifyCallType type) {
        Engine engine = Engine.get();
        ConferenceCallInfo info = conference(engine, uri);
        if (info != null) {
            boolean video = type == CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VIDEO;
            info.m_videoState = media(video);
            CallDefinitions.CallType callType = video ? CallDefinitions.CallType.CALLTYPE_VIDEO : CallDefinitions.CallType.CALLTYPE_VOICE;
            engine.<ConferenceCallAPI.EventModifyConferenceCallTypeStateCallback>fire("conference.modifyType", null,
                    cb -> cb.onEventModifyConferenceCallTypeState(uri, callType, CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL,
                            CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS, false));
            updated(engine, info);
        }
        answer(callback, uri, info != null);
    }

    @Implementation
    protected void rejectConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    @Implementation
    protected void rejectModifyConferenceCall(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    @Implementation
    protected void setConferenceCallMicVolume(ConferenceCallAPI.ConferenceCallActionCallback callback, URI uri, int volume) {
        answer(callback, uri, conference(Engine.get(), uri) != null);
    }

    @Implementation
    protected void startConferenceCall(ConferenceCallAPI.StartConferenceCallCallback callback, Set<URI> participants,
                                       CallDefinitions.CallType type, String subject) {
        start(callback, participants, type, subject);
    }

    /** The calls with the participants move into the conference. */
    @Implementation
    protected void startConferenceCallMergingCalls(ConferenceCallAPI.StartConferenceCallCallback callback, Set<URI> participants,
                                                   CallDefinitions.CallType type, String subject) {
        Engine engine = Engine.get();
        Set<URI> calls;
        synchronized (engine) {
            calls = new HashSet<>(engine.calls.keySet());
        }
        for (URI uri : calls) {
            com.dortatra.wcl.Call call;
            synchronized (engine) {
                call = engine.calls.get(uri);
            }
            if (call != null && participants.contains(call.getPeer())) {
                ShadowCallAPI.end(engine, uri, com.dortatra.wcl.Call.DisconnectedStateReason.REASON_DETACHED);
            }
        }
        start(callback, participants, type, subject);
    }

    @Implementation
    protected void startConferenceCallWithCall(ConferenceCallAPI.StartConferenceCallCallback callback, Set<URI> participants,
                                               URI callUri, CallDefinitions.CallType type, String subject) {
        Engine engine = Engine.get();
        com.dortatra.wcl.Call call;
        synchronized (engine) {
            call = engine.calls.get(callUri);
        }
        Set<URI> all = new LinkedHashSet<>(participants);
        if (call != null) {
            ShadowCallAPI.end(engine, callUri, com.dortatra.wcl.Call.DisconnectedStateReason.REASON_DETACHED);
            all.add(call.getPeer());
        }
        start(callback, all, type, subject);
    }
}
