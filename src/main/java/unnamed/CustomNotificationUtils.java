package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * The custom notification settings that a chat's details offer (ChatDetailsSettingsBuilder): the
 * rows of the notification settings group (IntentCreator.createCustomSettingsIntent opens it).
 */
public final class CustomNotificationUtils {

    private static final String NOTIFICATIONS_GROUP = "notifications_settings";

    private CustomNotificationUtils() {
    }

    /**
     * @param category 0 for the notification settings, 1 for the tones (the ringtone rows)
     * @param uri      the chat the settings are offered for
     * @return how many settings of the category the notification settings show; 0 while the
     * settings hold no such group
     */
    public static int countCustomSettings(int category, @NonNull URI uri) {
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        if (settings.getFirstSetting(NOTIFICATIONS_GROUP) == null) {
            return 0;
        }
        int count = 0;
        for (BaseSetting setting : settings.getGroupSettings(NOTIFICATIONS_GROUP)) {
            if (!settings.isSettingVisible(setting, false)) {
                continue;
            }
            boolean tone = setting.getSettingId().contains("ringtone");
            if ((category == 1) == tone) {
                count++;
            }
        }
        UiLog.debug("CustomNotificationUtils", "countCustomSettings", "category=" + category + " uri=" + uri + " count=" + count);
        return count;
    }
}
