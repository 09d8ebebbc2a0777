// Stand-in for the messaging engine library "wcl" that is not here: shadow of PlatformIPNetwork's native subscription to network changes.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.PlatformIPNetwork;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine watches no network, so no change is told. Event name: network.changed.
 */
@Implements(PlatformIPNetwork.class)
public class ShadowPlatformIPNetwork {
    @Implementation
    protected EventSubscription subscribeNetworkChanged(PlatformIPNetwork.EventNetworkChangedCallback callback) {
        return Engine.get().subscription("network.changed", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
