// Stand-in for the messaging engine library "wcl" that is not here: shadow of PushPluginAPI's native subscription to push token changes.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.api.plugins.PushPluginAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The token is registered with the push server, which does not answer: no token state changes.
 * Event name: push.tokenState.
 */
@Implements(PushPluginAPI.class)
public class ShadowPushPluginAPI {
    @Implementation
    protected long jniSubscribeTokenStateChangedEvent(PushPluginAPI.TokenStateChangedEventCallback callback) {
        return Engine.get().subscribe("push.tokenState", callback, null);
    }
}
