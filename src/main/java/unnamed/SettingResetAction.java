/*
 * Resets one stored user preference by removing its key, applying the edit and notifying that
 * key's listeners with null. The type passed to the constructor picks the setting, and four shared
 * instances cover types 0 to 3. Any type other than 0, 1 or 2, including 3, resets the caller-id
 * setting.
 */
package unnamed;

import android.content.SharedPreferences;

public final class SettingResetAction implements ActionDispatcher {

    public final int type;
    public static final SettingResetAction callerIdReset = new SettingResetAction(3);

    public SettingResetAction(int t) {
        type = t;
    }

    @Override
    public final void dispatch() {
        // Each reset removes the stored value and notifies the key with a null value
        switch (type) {
            case 0: {
                PreferencesManager preferences = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferences.getEditor();
                editor.remove("chatbot_share_my_location");
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so listeners notified on the next line already read the removed
                // value.
                editor.apply();
                preferences.notifyListeners("chatbot_share_my_location", null);
                return;
            }

            case 1: {
                PreferencesManager preferences = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferences.getEditor();
                editor.remove("roaming_auto_accept");
                editor.apply();
                preferences.notifyListeners("roaming_auto_accept", null);
                // Runs after the key is removed, so this call sees the setting already gone.
                ChatFileTransferUtils.invalidateRoamingAutoAccept();
                return;
            }

            // Clears two keys, setting_resize_dimension and then dialog_resize_enable, each with
            // its own editor, apply and notification.
            case 2: {
                PreferencesManager preferences = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferences.getEditor();
                editor.remove("setting_resize_dimension");
                editor.apply();
                preferences.notifyListeners("setting_resize_dimension", null);
                PreferencesManager dialogPreferences = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor dialogEditor = dialogPreferences.getEditor();
                dialogEditor.remove("dialog_resize_enable");
                dialogEditor.apply();
                dialogPreferences.notifyListeners("dialog_resize_enable", null);
                return;
            }

            default: {
                PreferencesManager preferences = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferences.getEditor();
                editor.remove("show_caller_id");
                editor.apply();
                preferences.notifyListeners("show_caller_id", null);
                return;
            }
        }
    }
    public static final SettingResetAction resizeReset = new SettingResetAction(2);
    public static final SettingResetAction roamingReset = new SettingResetAction(1);
    public static final SettingResetAction shareLocationReset = new SettingResetAction(0);
}
