// Stand-in for the messaging engine library "wcl" that is not here: shadow of SettingsAPI's native methods (supplementary services settings).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

/**
 * The engine keeps the values set, per setting and request parameter, and reads them back. A
 * setting never set would have to be asked of the network, which does not answer: FAILURE.
 */
@Implements(SettingsAPI.class)
public class ShadowSettingsAPI {

    @Implementation
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void jniGetValue(Settings.SettingId id, SettingsAPI.GetAsyncSettingCallback<?> callback, Object param1) {
        Engine engine = Engine.get();
        List<Object> key = Arrays.asList(id, param1);
        boolean known;
        Object value;
        synchronized (engine) {
            known = engine.settings.containsKey(key);
            value = engine.settings.get(key);
        }
        AsyncSettingActionResponse response = new AsyncSettingActionResponse(known
                ? AsyncSettingActionResponse.Result.SUCCESS : AsyncSettingActionResponse.Result.FAILURE);
        engine.post(() -> ((SettingsAPI.GetAsyncSettingCallback) callback).onAsyncSettingGet(id, response, value));
    }

    @Implementation
    protected void jniSetValue(Settings.SettingId id, SettingsAPI.SetAsyncSettingCallback callback, Object param1, Object value) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.settings.put(Arrays.asList(id, param1), value);
        }
        if (callback != null) {
            engine.post(() -> callback.onAsyncSettingSet(id, new AsyncSettingActionResponse(AsyncSettingActionResponse.Result.SUCCESS)));
        }
    }
}
