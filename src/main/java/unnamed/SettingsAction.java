/*
 * A settings action selected by an integer kind, with shared instances for kinds 1, 2 and 3. For
 * kind 2, dispatch updates the auto_delete_messages setting and reports it invalidated. Every
 * other kind replaces the allow_cs_call_head preference.
 */
package unnamed;

import com.dortatra.wcl.api.settings.Settings;

public final class SettingsAction implements CheckableAction, ActionDispatcher {

    public final int kind;

    public static final SettingsAction callHeadSetting = new SettingsAction(1);
    public static final SettingsAction autoDeleteSetting = new SettingsAction(2);
    public static final SettingsAction defaultSetting = new SettingsAction(3);

    public SettingsAction(int type) {
        this.kind = type;
    }

    @Override
    public boolean isAvailable() {
        CallSettings.isEnabled();
        return false;
    }

    @Override
    public void dispatch() {

        switch (this.kind) {

            case 2:
                PreferencesManager userInstance = PreferencesManager.getUserInstance(false);
                AppSettingsHelper.updateSetting(userInstance, "auto_delete_messages", "auto_delete_messages", null).notifySettingInvalidated(Settings.APPSETTINGS_AUTODELETEMESSAGESBLOCKCONTACTS);
                break;
            // Kinds 1 and 3, and any unexpected value, all take this branch.
            default:
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "allow_cs_call_head", "allow_cs_call_head", null);
                break;
        }

    }
}
