package unnamed;

import com.dortatra.wcl.api.settings.Settings;

/**
 * Shared implementation for the last active setting, selected by {@link #type}.
 */
public final class LastActiveOption implements ActionDispatcher, CheckableAction {
    public static final LastActiveOption DISABLED = new LastActiveOption(0);
    public static final LastActiveOption ENABLED = new LastActiveOption(1);
    public static final LastActiveOption ALTERNATE = new LastActiveOption(2);
    public final int type;

    @Override
    public void dispatch() {
        // Pushes the change for the show-last-active key, then invalidates
        // APPSETTINGS_USELASTACTIVEENABLED on the object updateSetting returns.
        AppSettingsHelper.updateSetting(PreferencesManager.getUserInstance(false), "setting_show_last_active",
                "setting_show_last_active", null).notifySettingInvalidated(Settings.APPSETTINGS_USELASTACTIVEENABLED);
    }

    /**
     * @return true if this option is available in the current app
     */
    @Override
    public boolean isAvailable() {
        // Only type 1 can ever be available, and only while CallSettings.isEnabled() holds;
        // DISABLED, ALTERNATE and any other type always report false.
        switch (type) {
            case 1:
                return CallSettings.isEnabled();
            default:
                return false;
        }
    }

    public LastActiveOption(int type) {
        this.type = type;
    }
}
