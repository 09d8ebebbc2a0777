// Stand-in for the messaging engine library "wcl" that is not here: shadow of CapabilityAPI's native methods (the peers' capabilities).
package com.dortatra.wcl.shadows;

import android.util.Pair;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.dortatra.wcl.api.CapabilityAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A fetch asks the peer, who does not answer: the peer's capabilities come back with no feature
 * and a request timeout, and are kept. The lists answer from what was fetched. Polling fetches the
 * polling list (PeerAPI). Event names: capabilities.updated, capabilities.listUpdated,
 * capabilities.pollingProgress (filtered on the tech).
 */
@Implements(CapabilityAPI.class)
public class ShadowCapabilityAPI {

    private static Capabilities fetch(Engine engine, URI peer) {
        Capabilities capabilities = new Capabilities();
        capabilities.m_uri = peer;
        capabilities.m_accId = ShadowCOMLib.ACCOUNT_ID;
        capabilities.m_features = new HashMap<>();
        capabilities.m_lastUpdateList = new HashMap<>();
        capabilities.m_relatedURIs = new ArrayList<>();
        capabilities.m_status = UserAgentDefines.UAStatusCode.UA_STATUS_CODE_REQUEST_TIMEOUT;
        capabilities.setLastupdated(CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS, new Date());
        synchronized (engine) {
            engine.capabilities.put(peer, capabilities);
        }
        engine.<CapabilityAPI.CapabilitiesUpdatedEventCallback>fire("capabilities.updated", null,
                cb -> cb.onCapabilitiesUpdated(capabilities, true));
        return capabilities;
    }

    @Implementation
    protected long jniSubscribeCapabilitiesListUpdatedEvent(CapabilityAPI.CapabilitiesListUpdatedEventCallback callback) {
        return Engine.get().subscribe("capabilities.listUpdated", callback, null);
    }

    @Implementation
    protected long jniSubscribeCapabilitiesUpdatedEvent(CapabilityAPI.CapabilitiesUpdatedEventCallback callback) {
        return Engine.get().subscribe("capabilities.updated", callback, null);
    }

    @Implementation
    protected long jniSubscribePollingProgressEvent(CapabilityAPI.EventPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech tech) {
        return Engine.get().subscribe("capabilities.pollingProgress", callback, tech);
    }

    /** Known capabilities answer unless a fetch is forced. */
    @Implementation
    protected void fetchCapabilities(CapabilityAPI.FetchCapabilitiesCallback callback, URI peer, boolean forceFetch,
                                     CapabilitiesDefinitions.CapabilitiesReason reason) {
        Engine engine = Engine.get();
        Capabilities known;
        synchronized (engine) {
            known = engine.capabilities.get(peer);
        }
        Capabilities capabilities = known != null && !forceFetch ? known : fetch(engine, peer);
        boolean network = capabilities != known;
        engine.post(() -> callback.onCapabilities(capabilities, network));
    }

    @Implementation
    protected void loadPollingProgress(CapabilityAPI.CapabilitiesPollingProgressCallback callback, CapabilitiesDefinitions.CapabilitiesTech tech) {
        Engine engine = Engine.get();
        int total;
        synchronized (engine) {
            total = engine.polling.size();
        }
        engine.post(() -> callback.onCapabilitiesPollingProgress(tech, total, 0));
    }

    @Implementation
    protected void restartPooling(CapabilitiesDefinitions.CapabilitiesTech tech) {
        runPolling(tech);
    }

    @Implementation
    protected void retrieveAllCapabilitiesList(CapabilityAPI.CapabilitiesListCallback callback) {
        Engine engine = Engine.get();
        List<Capabilities> list;
        synchronized (engine) {
            list = new ArrayList<>(engine.capabilities.values());
        }
        engine.post(() -> callback.onCapabilitiesList(list));
    }

    @Implementation
    protected void retrieveCapabilitiesList(CapabilityAPI.CapabilitiesListCallback callback, List<URI> uris) {
        Engine engine = Engine.get();
        List<Capabilities> list = new ArrayList<>();
        synchronized (engine) {
            for (URI uri : uris) {
                if (engine.capabilities.containsKey(uri)) {
                    list.add(engine.capabilities.get(uri));
                }
            }
        }
        engine.post(() -> callback.onCapabilitiesList(list));
    }

    /** The peers found with a chat feature since the date: none answers with one. */
    @Implementation
    protected void retrieveNewRSCEnabledCapabilitiesList(CapabilityAPI.CapabilitiesListCallback callback, Date since) {
        Engine engine = Engine.get();
        List<Capabilities> list = new ArrayList<>();
        synchronized (engine) {
            for (Capabilities capabilities : engine.capabilities.values()) {
                if (capabilities.m_features.containsValue(Boolean.TRUE) && !capabilities.getLastupdated().before(since)) {
                    list.add(capabilities);
                }
            }
        }
        engine.post(() -> callback.onCapabilitiesList(list));
    }

    @Implementation
    protected void runPolling(CapabilitiesDefinitions.CapabilitiesTech tech) {
        Engine engine = Engine.get();
        List<URI> peers;
        synchronized (engine) {
            peers = new ArrayList<>(engine.polling);
        }
        List<Pair<Capabilities, Boolean>> updated = new ArrayList<>();
        for (URI peer : peers) {
            updated.add(Pair.create(fetch(engine, peer), true));
        }
        engine.<CapabilityAPI.CapabilitiesListUpdatedEventCallback>fire("capabilities.listUpdated", null,
                cb -> cb.onCapabilitiesListUpdated(updated));
        engine.<CapabilityAPI.EventPollingProgressCallback>fire("capabilities.pollingProgress", tech,
                cb -> cb.onEventPollingProgress(tech, peers.size(), 0));
    }
}
