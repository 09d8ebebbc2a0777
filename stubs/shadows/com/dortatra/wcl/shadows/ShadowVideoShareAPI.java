// Stand-in for the messaging engine library "wcl" that is not here: shadow of VideoShareAPI's native methods (live video shared beside a call).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.sdk.media.MediaSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;

/**
 * As with calls, the far end takes the share: calling, ringing, connected; terminated,
 * disconnected. None comes in. Each event carries the share as it was then. Event name:
 * videoShare.stateChanged.
 */
@Implements(VideoShareAPI.class)
public class ShadowVideoShareAPI {

    private static void setState(Engine engine, VideoShare share, Call.State state) {
        share.m_state = state;
        VideoShare snapshot = new VideoShare();
        snapshot.m_id = share.m_id;
        snapshot.m_incoming = share.m_incoming;
        snapshot.m_peer = share.m_peer;
        snapshot.m_state = state;
        snapshot.m_timestamp = share.m_timestamp;
        snapshot.m_historyTimestamp = share.m_historyTimestamp;
        snapshot.m_displayed = share.m_displayed;
        engine.<VideoShareAPI.EventVideoShareStateChangedCallback>fire("videoShare.stateChanged", null,
                cb -> cb.onVideoShareStateChanged(snapshot, null));
    }

    @Implementation
    protected void acceptVideoShare(int id) {
    }

    @Implementation
    protected void rejectVideoShare(int id) {
    }

    @Implementation
    protected void startVideoShare(MediaSource source, URI peer) {
        Engine engine = Engine.get();
        VideoShare share = new VideoShare();
        share.m_id = engine.nextId();
        share.m_peer = peer;
        share.m_timestamp = new Date();
        share.m_historyTimestamp = share.m_timestamp;
        share.m_displayed = true;
        synchronized (engine) {
            engine.videoShares.put(share.m_id, share);
        }
        setState(engine, share, Call.State.STATE_CALLING);
        setState(engine, share, Call.State.STATE_RINGING);
        setState(engine, share, Call.State.STATE_CONNECTED);
    }

    @Implementation
    protected EventSubscription subscribeEventVideoShareStateChanged(VideoShareAPI.EventVideoShareStateChangedCallback callback) {
        return Engine.get().subscription("videoShare.stateChanged", callback, null);
    }

    @Implementation
    protected void terminateVideoShare(int id) {
        Engine engine = Engine.get();
        VideoShare share;
        synchronized (engine) {
            share = engine.videoShares.remove(id);
        }
        if (share != null) {
            setState(engine, share, Call.State.STATE_DISCONNECTED);
        }
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
