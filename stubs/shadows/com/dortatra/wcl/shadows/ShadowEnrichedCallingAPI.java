// Stand-in for the messaging engine library "wcl" that is not here: shadow of EnrichedCallingAPI's native methods (the call composer that comes with a call, the post-call note).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * A peer's call composer (the subject and importance sent ahead of a call) comes in through
 * incoming(), received, with no picture. The user's composer is sent and kept until the call made
 * next to its peer takes it (ShadowCallAPI.makeCall); the user's post-call note is sent and kept.
 * Event names: enrichedcalling.callComposer.incoming.
 */
@Implements(EnrichedCallingAPI.class)
public class ShadowEnrichedCallingAPI {

    @Implementation
    protected EventSubscription subscribeIncomingCallComposerEvent(EnrichedCallingAPI.EventIncomingCallComposerCallback callback) {
        return Engine.get().subscription("enrichedcalling.callComposer.incoming", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }

    @Implementation
    protected void sendCallComposerInfo(EnrichedCallingCallComposer composer) {
        Engine engine = Engine.get();
        composer.setId(engine.nextId());
        composer.setTimestamp(new Date());
        ReflectionHelpers.setField(composer, "mState", EnrichedCallingCallComposer.State.STATE_SENT);
        synchronized (engine) {
            engine.composers.put(composer.getPeer().getUsername(false), composer);
        }
    }

    @Implementation
    protected void sendTextReason(ConversationAPI.MessageCallback callback, URI peer, String text) {
        Engine engine = Engine.get();
        EnrichedCallingPostCall note = new EnrichedCallingPostCall();
        note.setId(engine.nextId());
        note.setPeer(peer);
        note.setTimestamp(new Date());
        ReflectionHelpers.setField(note, "mReason", text);
        ReflectionHelpers.setField(note, "mState", EnrichedCallingPostCall.State.STATE_SENT);
        synchronized (engine) {
            engine.postCallNotes.add(note);
        }
    }

    /** The peer's call composer comes in ahead of the peer's call. */
    public static EnrichedCallingCallComposer incoming(URI from, String subject, boolean important) {
        Engine engine = Engine.get();
        EnrichedCallingCallComposer composer = new EnrichedCallingCallComposer();
        composer.setId(engine.nextId());
        composer.setPeer(from);
        composer.setIncoming(true);
        composer.setTimestamp(new Date());
        composer.setSubject(subject);
        composer.setImportant(important);
        ReflectionHelpers.setField(composer, "mState", EnrichedCallingCallComposer.State.STATE_RECEIVED);
        engine.<EnrichedCallingAPI.EventIncomingCallComposerCallback>fire("enrichedcalling.callComposer.incoming", null,
                cb -> cb.onIncomingCallComposer(composer, (FileTransferInfo) null));
        return composer;
    }
}
