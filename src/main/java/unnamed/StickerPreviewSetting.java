/*
 * Toggle setting backed by the user preference "preview_stickers_on_tap". Reads fall back to the
 * settings manager's value when the key is unset, and toggling writes only the preference.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/** Implements the item for the setting to preview stickers.  */
public class StickerPreviewSetting extends ForwardingToggleSetting.ToggleActionBase {
    public StickerPreviewSetting(SettingsInitializer settingsInitializer) {}

    @Override
    public @NonNull Boolean getValue() {
        // The cast requires the shared settings manager to be a SettingsManagerImpl, otherwise it
        // throws ClassCastException.
        SettingsManagerImpl settingsManager = (SettingsManagerImpl) SettingsManager.getInstance();
        boolean previewStickers =
                settingsManager.getSettingValue(SettingKey.PREVIEW_STICKERS_ON_TAP).booleanValue();

        // A stored preference always wins; the settings manager value is only the default for when
        // the key is absent.
        return PreferencesManager.getUserInstance(false)
                .getPreferences()
                .getBoolean("preview_stickers_on_tap", previewStickers);
    }

    @Override
    public void updateState(BaseFragment f, RecyclerView.Adapter adapter, boolean enable) {
        PreferencesManager.getUserInstance(false)
                .putBoolean("preview_stickers_on_tap", enable);
    }
}
