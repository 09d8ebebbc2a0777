package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * The user's presence sharing choice, as the COMLib settings read it.
 */
public final class PresenceSettings {

    private PresenceSettings() {
    }

    /**
     * Contacts only while the user's "share_presence_contacts_only_enabled" preference is set
     * (the preference PresenceSettingOption resets); everyone otherwise, also when it was never
     * set.
     */
    @NonNull
    public static AppSettingsDefinitions.SharePresenceInfo getSharePresenceInfo() {
        boolean contactsOnly = PreferencesManager.getUserInstance(false).getBoolean("share_presence_contacts_only_enabled", false);
        return contactsOnly ? AppSettingsDefinitions.SharePresenceInfo.SHARE_WITH_CONTACTS_ONLY
                : AppSettingsDefinitions.SharePresenceInfo.SHARE_WITH_ALL;
    }

    /**
     * Moods come with OMA presence only (the capability handlers carry no mood), so contact lists
     * show them only when the configured presence handler is OMA.
     */
    public static boolean isMoodEnabled() {
        return "OMA".equalsIgnoreCase(ConfigurationCache.INSTANCE.getPresenceHandlerType());
    }
}
