// Stand-in for the messaging engine library "wcl" that is not here: shadow of AppSettingsInterface's native methods (the app tells the engine that a setting of its own changed).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.SyncSettingKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * The engine keeps the new value of an application setting with the engine's settings, by setting
 * id and peer (none for a setting of the whole app).
 */
@Implements(AppSettingsInterface.class)
public class ShadowAppSettingsInterface {

    @Implementation
    protected void notifySettingChanged(SyncSettingKey key, Object value) {
        notifySettingChanged(key, null, value);
    }

    @Implementation
    protected void notifySettingChanged(SyncSettingKey key, URI peer, Object value) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.settings.put(Arrays.asList(key.getId(), peer), value);
        }
    }
}
