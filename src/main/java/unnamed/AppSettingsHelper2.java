package unnamed;

import android.content.SharedPreferences;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsInterface;

public final class AppSettingsHelper2 {
    
    public static AppSettingsInterface updateSetting(PreferencesManager obj, String key,
            String key2, Object value) {
        // Removes key, but notifies under key2. apply updates the in-memory values at once, so
        // listeners see the removal.
        SharedPreferences.Editor edit = obj.getEditor();
        edit.remove(key);
        edit.apply();

        obj.notifyListeners(key2, value);
        return COMLibApp.getAppSettings();
    }
}
