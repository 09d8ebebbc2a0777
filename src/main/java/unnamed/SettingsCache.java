/*
 * Starts asynchronous reads and writes of settings through the COMLib settings API and lets only
 * one request per setting id be in flight. pendingKeys is shared by all four request methods, so a
 * pending fetch also blocks a store of the same id. Each request hands the API a callback wrapper
 * built with this cache and the id. getCached reads cache, a concurrent map from setting id to a
 * flag and URI pair.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingKey;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class SettingsCache implements SettingsService {

    public Map<String, Pair<Boolean, URI>> cache = new ConcurrentHashMap<>();
    /**
     * ConcurrentSkipListSet keeps ids sorted and rejects null, so a null settingId throws
     * NullPointerException at add.
     */
    public Set<String> pendingKeys = new ConcurrentSkipListSet<>();

    public Pair<Boolean, URI> getCached(String key) {
        // Returns null when no entry exists for the key.
        return cache.get(key);
    }

    public <T> void fetchSetting(final String settingId, AsyncSettingKey<T, Void, Void> key,
                                 SettingsAPI.GetAsyncSettingCallback<? super T> callback) {
        // add returns false when the id is already pending, so the call returns without invoking
        // callback.
        if (!pendingKeys.add(settingId)) {
            // If a request is already pending, ignore
            return;
        }

        COMLibApp.comLibInstance().apis().settings().getValue(key,
                new SettingRemovalCallback(this, settingId, callback, 0));
    }

    public <T, Param1> void fetchSettingWithParam(final String settingId, AsyncSettingKey<T, Param1, Void> key,
                                                  SettingsAPI.GetAsyncSettingCallback<? super T> callback, Param1 param1) {
        if (!pendingKeys.add(settingId)) {
            // If a request is already pending, ignore
            return;
        }

        COMLibApp.comLibInstance().apis().settings().getValue(key,
                new SettingRemovalCallback(this, settingId, callback, 1), param1);
    }

    public <T> void storeSetting(String settingId, AsyncSettingKey<T, Void, Void> key,
                                 SettingsAPI.SetAsyncSettingCallback callback, T value) {
        if (!pendingKeys.add(settingId)) {
            // If a request is already pending, ignore
            return;
        }

        COMLibApp.comLibInstance().apis().settings().setValue(key,
                new SettingCallbackWrapper(this, settingId, callback, 1), value);
    }

    public <T, Param1> void storeSettingWithParam(String settingId, AsyncSettingKey<T, Param1, Void> key,
                                                  SettingsAPI.SetAsyncSettingCallback callback, Param1 param1, T value) {
        if (!pendingKeys.add(settingId)) {
            // If a request is already pending, ignore
            return;
        }

        COMLibApp.comLibInstance().apis().settings().setValue(key,
                new SettingCallbackWrapper(this, settingId, callback, 0), param1, value);
    }
}
