// Stand-in for the messaging engine library "wcl" that is not here: shadow of PresenceAPI's native methods (the user's own presence and the peers').
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Geolocation;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user's own presence is what was last updated; until then the engine has it with the user's
 * identity and empty values. No peer publishes one. Event name: presence.updated.
 */
@Implements(PresenceAPI.class)
public class ShadowPresenceAPI {

    @Implementation
    protected PresenceData getOwnPresenceData() {
        Engine engine = Engine.get();
        synchronized (engine) {
            return engine.ownPresence != null ? engine.ownPresence : stamped(new PresenceData(), engine);
        }
    }

    /** The engine keeps the user's own presence under the user's identity, stamped when it is set. */
    private static PresenceData stamped(PresenceData presence, Engine engine) {
        if (presence.getPeer() == null) {
            ReflectionHelpers.setField(presence, "mPeer", engine.ownUri());
        }
        ReflectionHelpers.setField(presence, "mTimestamp", new Date());
        if (presence.getName() == null) {
            ReflectionHelpers.setField(presence, "mName", "");
        }
        if (presence.getMood() == null) {
            presence.setMood("");
        }
        if (presence.getLocation() == null) {
            presence.setLocation(new Geolocation());
        }
        return presence;
    }

    /** Only the user's own presence is known. */
    @Implementation
    protected void retrievePresenceDataList(PresenceAPI.PresenceDataListCallback callback, List<URI> uris) {
        Engine engine = Engine.get();
        ArrayList<PresenceData> list = new ArrayList<>();
        URI own = engine.ownUri();
        PresenceData presence = getOwnPresenceData();
        if (presence != null && own != null && uris.contains(own)) {
            list.add(presence);
        }
        engine.post(() -> callback.onPresenceDataList(list));
    }

    @Implementation
    protected EventSubscription subscribePresenceDataUpdatedEvent(PresenceAPI.EventPresenceDataUpdatedCallback callback) {
        return Engine.get().subscription("presence.updated", callback, null);
    }

    /** Keyed on the URI: only updates of that URI's presence reach the callback. */
    @Implementation
    protected EventSubscription subscribeFilteredPresenceDataUpdatedEvent(PresenceAPI.EventPresenceDataUpdatedCallback callback, URI uri) {
        return Engine.get().subscription("presence.updated", callback, uri);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }

    @Implementation
    protected void updateOwnPresenceData(PresenceAPI.UpdateOwnPresenceDataCallback callback, PresenceData presenceData) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.ownPresence = stamped(presenceData, engine);
        }
        engine.<PresenceAPI.EventPresenceDataUpdatedCallback>fire("presence.updated", engine.ownUri(),
                cb -> cb.onEventPresenceDataUpdated(presenceData, 0));
        if (callback != null) {
            engine.post(() -> callback.onOwnPresenceDataUpdated(true));
        }
    }
}
