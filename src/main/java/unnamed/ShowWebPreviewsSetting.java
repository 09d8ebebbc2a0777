/*
 * Settings list item for link previews, stored as an int under "setting_show_webpreview" in user
 * preferences, with DISPLAY_LINK_PREVIEW as the default. Both onSelected and bindView write that
 * preference. getSummary and getPayload read it back, and getSummary and formatItem map a value to
 * its label through labelFor. Only the values 0, 1 and 2 have labels.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

/**
 * Settings provider for web preview (URL link) showing preferences
 */

public class ShowWebPreviewsSetting extends SectionListItem.ListItemBinder {

    public ShowWebPreviewsSetting(SettingsInitializer settingsInitializer) {}

    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting) {
        // The summary reflects the stored preference, not the setting passed in.
        return labelFor(getItemValue());
    }

    @Nullable
    @Override
    public Object getPayload() {
        return getItemValue();
    }

    @Override
    public void onSelected(@NonNull Object setting) {
        final int value;

        // A value that cannot be read as an integer is reported as an assertion and nothing is
        // written, leaving the previous choice in place.
        try {
            value = SettingsValues.getIntegerValueOrThrow(setting);
        } catch (IllegalArgumentException e) {
            UiLog.logAssertException(new IllegalArgumentException("setValueFromSync " + "setting_show_web_previews", e));
            return;
        }

        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        // Same key that getItemValue reads and bindView writes.
        userPreferences.putInt("setting_show_webpreview", value);
    }

    @Override
    public @NonNull CharSequence formatItem(@NonNull Object setting) {
        return labelFor((Integer) setting);
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object setting) {
        // Unlike onSelected, the value is cast directly, so a non-Integer throws
        // ClassCastException; after the write, notifyStateChanged is called with the fragment.
        final int value = (Integer) setting;

        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        userPreferences.putInt("setting_show_webpreview", value);

        notifyStateChanged(fragment);
    }

    @NonNull
    @Override
    public Integer getItemValue() {
        final int defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.DISPLAY_LINK_PREVIEW);
        final PreferencesManager userPreferences = PreferencesManager.getUserInstance(false);
        return userPreferences.getInt("setting_show_webpreview", defaultValue);
    }

    @NonNull
    public CharSequence labelFor(@NonNull Integer value) {
        // Example: 1 gives the text for showing previews without sender consent, while any value
        // outside 0 to 2 is logged as an assertion and yields an empty label.
        switch (value) {
            case 0:
                final Context context = COMLibApp.getContext();
                return context.getString(R.string.stop_showing_link_preview_message);
            case 1:
                return COMLibApp.getContext().getString(R.string.show_link_preview_message_without_sender_consent);
            case 2:
                return COMLibApp.getContext().getString(R.string.sender_allows_url_preview_showing);
            default:
                UiLog.logAssertException(new IllegalStateException("ShowWebPreviews state not found=" + value));
                return "";
        }
    }
}
