/*
 * Three shared presence options are keyed by id. Availability of the id 0 option depends on the
 * cached configuration, while the others follow CallSettings.getDefaultValue(). dispatch ignores
 * the id, so every option makes the same preference call on the contacts-only key.
 */
package unnamed;

import com.dortatra.wcl.Configuration;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

/**
 * This class represents "Share Presence" settings: LAST_SEEN, CONTACTS_ONLY, ALL
 */
public final class PresenceSettingOption implements CheckableAction, ActionDispatcher{

    public static final PresenceSettingOption LAST_SEEN = new PresenceSettingOption(0);

    public static final PresenceSettingOption CONTACTS_ONLY =
        new PresenceSettingOption(1);

    public static final PresenceSettingOption ALL = new PresenceSettingOption(2);

    public final int id;

    public PresenceSettingOption(int id) {
        this.id = id;
    }

    @Override
    public boolean isAvailable() {
        boolean isAvailable;
        switch (id) {
            case 0:
                Configuration appConfig = ConfigurationCache.INSTANCE.configuration;
                // A missing key raises ConfigNotFound and counts as unavailable; a null cached
                // configuration also yields false.
                try {
                    isAvailable =
                        appConfig != null && appConfig.getBoolean(
                            "/application/capdiscovery/ext/joyn/lastseenactive");
                } catch (Configuration.ConfigNotFound configNotFound) {
                    isAvailable = false;
                }
                // Even when the key is true, the option stays unavailable until the cache holds a
                // full configuration.
                isAvailable = isAvailable && ConfigurationCache.INSTANCE.hasFullConfig;
                break;
            case 1:
            // Ids 1, 2 and any unknown id all share this branch.
            default:
            case 2:
                isAvailable = CallSettings.getDefaultValue();
                break;
        }
        return isAvailable;
    }

    @Override
    public void dispatch() {

        PreferenceUtils.replacePreference(
            PreferencesManager.getUserInstance(false),
            "share_presence_contacts_only_enabled",
            "share_presence_contacts_only_enabled",
            null);
    }

}
