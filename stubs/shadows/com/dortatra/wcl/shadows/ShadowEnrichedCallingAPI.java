// Stand-in for the messaging engine library "wcl" that is not here: shadow of EnrichedCallingAPI's native methods (the call composer that comes with a call).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * A peer's call composer (the subject and importance sent ahead of a call) comes in through
 * incoming(), received, with no picture. Event names: enrichedcalling.callComposer.incoming.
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
