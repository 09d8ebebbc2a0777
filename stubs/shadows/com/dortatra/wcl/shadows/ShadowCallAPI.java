// Stand-in for the messaging engine library "wcl" that is not here: shadow of CallAPI's native methods (calls, their states and the call history).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Date;

/**
 * The stand-in's far end answers every call at once: a call made goes calling, ringing and
 * connected; hung up, it is disconnected and lands in the call history (entry type 8). A call comes
 * in through incoming(); answered, it connects; rejected, it ends declined and lands in the history.
 * Each state event carries a copy of the call as it was then. Event names: call.state,
 * call.incoming, call.attaching, call.quality, call.modifyType.
 */
@Implements(CallAPI.class)
public class ShadowCallAPI {

    private static Call call(Engine engine, URI uri) {
        synchronized (engine) {
            return engine.calls.get(uri);
        }
    }

    /** A copy of the call, as an event hands it out. */
    static Call copy(Call call) {
        Call copy = new Call();
        for (Field field : Call.class.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                ReflectionHelpers.setField(copy, field.getName(), ReflectionHelpers.getField(call, field.getName()));
            }
        }
        return copy;
    }

    private static void changed(Engine engine, Call call) {
        Call snapshot = copy(call);
        engine.<CallAPI.CallStateEventCallback>fire("call.state", null, cb -> cb.onCallStateEvent(snapshot));
    }

    /** The call's media starts and it is reported connected. */
    private static void connected(Engine engine, Call call) {
        call.setTimestamp(new Date());
        call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_ACTIVE);
        call.setVideoStatus(call.getHasVideo() ? Call.MediaStatus.MEDIASTATUS_ACTIVE : Call.MediaStatus.MEDIASTATUS_NONE);
        call.setState(Call.State.STATE_CONNECTED);
        changed(engine, call);
    }

    private static void answer(CallAPI.CallActionCallback callback, URI uri, boolean success) {
        if (callback != null) {
            Engine.get().post(() -> callback.onCallAction(uri, success));
        }
    }

    private static boolean isVideo(CallDefinitions.CallType type) {
        return type != null && type.name().contains("VIDEO");
    }

    @Implementation
    protected long jniSubscribeAttachingCall(CallAPI.AttachingCallCallback callback) {
        return Engine.get().subscribe("call.attaching", callback, null);
    }

    @Implementation
    protected long jniSubscribeCallQualityEvent(CallAPI.CallQualityEventCallback callback) {
        return Engine.get().subscribe("call.quality", callback, null);
    }

    @Implementation
    protected long jniSubscribeCallStateEvent(CallAPI.CallStateEventCallback callback) {
        return Engine.get().subscribe("call.state", callback, null);
    }

    @Implementation
    protected long jniSubscribeIncomingCall(CallAPI.IncomingCallCallback callback) {
        return Engine.get().subscribe("call.incoming", callback, null);
    }

    @Implementation
    protected long jniSubscribeModifyCallTypeStateEvent(CallAPI.ModifyCallTypeStateEventCallback callback) {
        return Engine.get().subscribe("call.modifyType", callback, null);
    }

    /** No call comes in, so no change of type is asked by the far end. */
    @Implementation
    protected void acceptModifyCall(CallAPI.CallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    /**
     * The ringing call that came in is taken: connecting, then connected with its media on
     * (answered as voice, a video call goes on without video).
     */
    @Implementation
    protected void answerCall(CallAPI.CallActionCallback callback, URI uri, CallDefinitions.AnswerCallType type) {
        Engine engine = Engine.get();
        Call call = call(engine, uri);
        boolean ringing = call != null && call.getIncoming() && call.getState() == Call.State.STATE_RINGING;
        answer(callback, uri, ringing);
        if (!ringing) {
            return;
        }
        if (type == CallDefinitions.AnswerCallType.ANSWER_CALLTYPE_VOICE) {
            call.setHasVideo(false);
        }
        call.setState(Call.State.STATE_CONNECTING);
        changed(engine, call);
        connected(engine, call);
    }

    @Implementation
    protected void cancelModifyCall(CallAPI.CallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    @Implementation
    protected void dialDTMF(CallAPI.CallActionCallback callback, URI uri, String key) {
        Call call = call(Engine.get(), uri);
        answer(callback, uri, call != null && call.getState() == Call.State.STATE_CONNECTED);
    }

    @Implementation
    protected void hangupCall(CallAPI.CallActionCallback callback, URI uri) {
        answer(callback, uri, end(Engine.get(), uri, Call.DisconnectedStateReason.REASON_TERMINATED_LOCALLY));
    }

    /** Ends the call with the URI: disconnected for the reason (a call never connected lasted 0 s), and in the call history. */
    static boolean end(Engine engine, URI uri, Call.DisconnectedStateReason reason) {
        Call call;
        synchronized (engine) {
            call = engine.calls.remove(uri);
            engine.micVolumes.remove(uri);
        }
        if (call == null) {
            return false;
        }
        call.setStateDisconnectedReason(reason);
        call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setVideoStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        boolean connected = call.getState() == Call.State.STATE_CONNECTED;
        call.setDuration(connected ? (int) ((System.currentTimeMillis() - call.getTimestamp().getTime()) / 1000) : 0);
        call.setState(Call.State.STATE_DISCONNECTED);
        changed(engine, call);
        Engine.Entry e = new Engine.Entry();
        e.uri = call.getPeer();
        e.time = call.getHistoryTimestamp();
        e.data = copy(call);
        engine.add(e, Engine.TYPE_CALL);
        engine.entriesChanged(Collections.singletonList(e), Collections.emptyList(), Collections.emptyList());
        return true;
    }

    @Implementation
    protected void holdCall(CallAPI.CallActionCallback callback, URI uri) {
        media(callback, uri, Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD);
    }

    @Implementation
    protected void unholdCall(CallAPI.CallActionCallback callback, URI uri) {
        media(callback, uri, Call.MediaStatus.MEDIASTATUS_ACTIVE);
    }

    private static void media(CallAPI.CallActionCallback callback, URI uri, Call.MediaStatus status) {
        Engine engine = Engine.get();
        Call call = call(engine, uri);
        if (call != null && call.getState() == Call.State.STATE_CONNECTED) {
            call.setAudioStatus(status);
            if (call.getHasVideo()) {
                call.setVideoStatus(status);
            }
            changed(engine, call);
        }
        answer(callback, uri, call != null);
    }

    /**
     * A call made to a URI: calling, ringing, then connected, as the far end answers (or ended
     * declined, where the far end declines). It carries the subject of the user's call composer sent
     * to the peer before. A USSD request needs the network, which does not answer.
     */
    @Implementation
    protected void makeCall(CallAPI.MakeCallCallback callback, URI callUri, URI contactUri, CallDefinitions.CallType type,
                            String subject, boolean isUssd) {
        Engine engine = Engine.get();
        if (isUssd || callUri == null || call(engine, callUri) != null) {
            engine.post(() -> callback.onMakeCall(callUri, false));
            return;
        }
        Call call = new Call();
        call.setId(engine.nextId());
        call.setAccId(ShadowCOMLib.ACCOUNT_ID);
        call.setPeer(callUri);
        URI own = engine.ownUri();
        call.setUserIdentity(own == null ? new URI() : own);
        synchronized (engine) {
            EnrichedCallingCallComposer composer = engine.composers.remove(callUri.getUsername(false));
            call.setSubject(composer != null && (subject == null || subject.isEmpty()) ? composer.getSubject() : subject);
        }
        call.setNetworkId("call-" + call.getId());
        call.setTech(Call.Tech.TECH_VOIP);
        call.setHasAudio(true);
        call.setHasVideo(isVideo(type));
        call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setVideoStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setStateRingingReason(Call.RingingStateReason.REASON_INVALID);
        call.setStateDisconnectedReason(Call.DisconnectedStateReason.REASON_INVALID);
        call.setHistoryTimestamp(new Date());
        call.setTimestamp(call.getHistoryTimestamp());
        call.setDisplayed(true);
        synchronized (engine) {
            engine.calls.put(callUri, call);
        }
        engine.post(() -> callback.onMakeCall(callUri, true));
        call.setState(Call.State.STATE_CALLING);
        changed(engine, call);
        call.setStateRingingReason(Call.RingingStateReason.REASON_RINGING);
        call.setState(Call.State.STATE_RINGING);
        changed(engine, call);
        if (engine.declining.contains(callUri)) {
            end(engine, callUri, Call.DisconnectedStateReason.REASON_DECLINED);
        } else {
            connected(engine, call);
        }
    }

    /**
     * A call from the far end comes in, as the engine reports it: the new call (state NULL) on
     * call.incoming, then its move to RINGING on call.state.
     */
    public static Call incoming(URI from, CallDefinitions.CallType type) {
        Engine engine = Engine.get();
        Call call = new Call();
        call.setId(engine.nextId());
        call.setAccId(ShadowCOMLib.ACCOUNT_ID);
        call.setPeer(from);
        call.setIncoming(true);
        URI own = engine.ownUri();
        call.setUserIdentity(own == null ? new URI() : own);
        call.setNetworkId("call-" + call.getId());
        call.setTech(Call.Tech.TECH_VOIP);
        call.setHasAudio(true);
        call.setHasVideo(isVideo(type));
        call.setAudioStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setVideoStatus(Call.MediaStatus.MEDIASTATUS_NONE);
        call.setStateRingingReason(Call.RingingStateReason.REASON_INVALID);
        call.setStateDisconnectedReason(Call.DisconnectedStateReason.REASON_INVALID);
        call.setHistoryTimestamp(new Date());
        call.setTimestamp(call.getHistoryTimestamp());
        call.setDisplayed(true);
        call.setState(Call.State.STATE_NULL);
        synchronized (engine) {
            engine.calls.put(from, call);
        }
        Call added = copy(call);
        engine.<CallAPI.IncomingCallCallback>fire("call.incoming", null, cb -> cb.onIncomingCall(added, type));
        call.setStateRingingReason(Call.RingingStateReason.REASON_RINGING);
        call.setState(Call.State.STATE_RINGING);
        changed(engine, call);
        return call;
    }

    /** The far end takes the change of type at once. */
    @Implementation
    protected void modifyCall(CallAPI.CallActionCallback callback, URI uri, CallDefinitions.ModifyCallType type) {
        Engine engine = Engine.get();
        Call call = call(engine, uri);
        if (call == null || call.getState() != Call.State.STATE_CONNECTED) {
            answer(callback, uri, false);
            return;
        }
        boolean video = type == CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VIDEO;
        call.setHasVideo(video);
        call.setVideoStatus(video ? Call.MediaStatus.MEDIASTATUS_ACTIVE : Call.MediaStatus.MEDIASTATUS_NONE);
        Call snapshot = copy(call);
        CallDefinitions.CallType callType = video ? CallDefinitions.CallType.CALLTYPE_VIDEO : CallDefinitions.CallType.CALLTYPE_VOICE;
        engine.<CallAPI.ModifyCallTypeStateEventCallback>fire("call.modifyType", null,
                cb -> cb.onModifyCallTypeStateEvent(snapshot, callType, CallDefinitions.ModifyCallTypeState.MODIFY_CALLTYPE_STATE_NULL,
                        CallDefinitions.ModifyCallTypeStateReason.MODIFY_CALLTYPE_REASON_TERMINATED_SUCCESS, true));
        changed(engine, call);
        answer(callback, uri, true);
    }

    @Implementation
    protected void muteRingtone(CallAPI.CallActionCallback callback, URI uri) {
        answer(callback, uri, call(Engine.get(), uri) != null);
    }

    /** The ringing call that came in is declined: it ends unanswered and lands in the call history. */
    @Implementation
    protected void rejectCall(CallAPI.CallActionCallback callback, URI uri) {
        Engine engine = Engine.get();
        Call call = call(engine, uri);
        boolean ringing = call != null && call.getIncoming() && call.getState() == Call.State.STATE_RINGING;
        answer(callback, uri, ringing && end(engine, uri, Call.DisconnectedStateReason.REASON_DECLINED));
    }

    @Implementation
    protected void rejectModifyCall(CallAPI.CallActionCallback callback, URI uri) {
        answer(callback, uri, false);
    }

    /** The call's microphone takes the level (0 mutes it); the engine keeps it while the call lasts. */
    @Implementation
    protected void setMicVolume(CallAPI.CallActionCallback callback, URI uri, int volume) {
        Engine engine = Engine.get();
        boolean known;
        synchronized (engine) {
            known = engine.calls.containsKey(uri);
            if (known) {
                engine.micVolumes.put(uri, volume);
            }
        }
        answer(callback, uri, known);
    }

    /** A transfer needs the network to take the call on, which it does not. */
    @Implementation
    protected void transferCall(CallAPI.CallActionCallback callback, URI uri, URI target) {
        answer(callback, uri, false);
    }
}
