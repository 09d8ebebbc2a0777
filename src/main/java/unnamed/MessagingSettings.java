package unnamed;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * The messaging settings that the history listeners ask about.
 */
public final class MessagingSettings {

    /** The popup notification toggle of the notification settings (SettingsInitializer.createPopupNotificationSetting). */
    private static final SettingKey<Boolean> POPUP_NOTIFICATION = new SettingKey<>("setting_notification_popup");

    private MessagingSettings() {
    }

    /**
     * @return whether the user's popup notification setting is on; false while the settings hold
     * no such setting
     */
    public static boolean isMessageListPopupNotificationEnabled() {
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        if (settings.getFirstSetting(POPUP_NOTIFICATION.key) == null) {
            return false;
        }
        return Boolean.TRUE.equals(settings.getCurrentValue(POPUP_NOTIFICATION));
    }
}
