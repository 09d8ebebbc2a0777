package unnamed;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Helper class for reading flags from settings.
 */
public class SettingsFlags {
    /**
     * No flag set; SettingsListActivity reads it before opening a settings fragment outside its
     * own activity.
     */
    public static final int FLAG = 0;

    /**
     * Whether stickers are previewed on tap.
     */
    public static boolean isFeatureEnabled()
    {
        // The cast requires the instance to be a SettingsManagerImpl. Otherwise it throws
        // ClassCastException.
        return ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.PREVIEW_STICKERS_ON_TAP);
    }
}
