/*
 * Reads the enabled settings, keeps the keys that the file-transfer helper's filter accepts, and
 * from them sets four quick share flags: audio, photo, current location and favourite stickers.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the enabled settings and copies the quick share ones to their separate settings.
 */

public final class QuickShareSettings
        implements SettingsUpdatedCallback {

    /**
     * This single shared instance serves as the settings callback. It holds no fields.
     */
    public static final QuickShareSettings INSTANCE =
            new QuickShareSettings();

    @Override
    public final void runInBackground() {
        FileStorePath.View defaultView = ChatFileTransferUtils.storageView;
        final Set<String> enabledSettings =
                AppSettingsHelper.getEnabledSettings();

        // The cast requires the filter to return a HashSet. Any other Set type would throw a
        // ClassCastException here.
        final HashSet<String> newSettings =
                (HashSet<String>) ChatFileTransferUtils.filterEnabledSettingKeys(enabledSettings);

        // An empty result leaves all four flags unchanged. Otherwise each flag becomes true only
        // if its key is present; for example, a set holding just the photo key sets photo to true
        // and the other three to false.
        if (!newSettings.isEmpty()) {
            AppSettingsHelper.setQuickShareAudio(newSettings.contains(
                    "setting_quick_share_audio"));
            AppSettingsHelper.setQuickSharePhoto(newSettings.contains(
                    "setting_quick_share_photo"));
            AppSettingsHelper.setQuickShareCurrentLocation(newSettings.contains(
                    "setting_quick_share_current_location"));
            AppSettingsHelper.setQuickShareFavouriteStickers(newSettings.contains(
                    "setting_quick_share_favourite_stickers"));
        }
    }
}
