// Stand-in for the messaging engine library "wcl" that is not here: shadow of ConfigAPI's native subscription to configuration changes.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.api.ConfigAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A new subscriber gets the configuration stored on the device at once (local until the
 * provisioning server handed out the account); no configuration comes from the network.
 */
@Implements(ConfigAPI.class)
public class ShadowConfigAPI {
    @Implementation
    protected long jniSubscribeConfigChangedEvent(ConfigAPI.ConfigChangedEventCallback callback) {
        Engine engine = Engine.get();
        engine.post(() -> callback.onConfigChangedEvent(ShadowConfiguration.current(engine),
                EngineProvisioning.isLocal(engine)));
        return engine.subscribe("config.changed", callback, null);
    }
}
