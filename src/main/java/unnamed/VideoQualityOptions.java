/*
 * List binder for the wideband video quality setting. The chosen VideoQuality is stored by ordinal
 * in the user preference "video_quality_wideband" and pushed to the media config as the minimum
 * video call quality, with 2 as the first argument. Reading falls back to the app settings'
 * default when nothing is stored. The checked switch either applies the stored value or resets the
 * media config to the default.
 */
package unnamed;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Implementations of a binder that represents the video quality options list
 */
public class VideoQualityOptions extends SectionListItem.ListItemBinder {

    public final List options;

    public VideoQualityOptions(SettingsInitializer qj, List options) {
        this.options = options;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        if (checked) {
            // Checking applies getItemValue(), which is the stored or default quality. Unchecking
            // applies the default without changing the stored preference.
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(2, getItemValue().ordinal());
        } else {
            AppSettingsDefinitions.VideoQuality defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.VIDEO_QUALITY_WIDEBAND);
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(2, defaultValue.ordinal());
        }
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object optionValue) {
        AppSettingsDefinitions.VideoQuality quality = (AppSettingsDefinitions.VideoQuality) optionValue;
        boolean initialized = WmcApplication.initialized;
        Resources resources = COMLibApp.getContext().getResources();
        String[] labels = resources.getStringArray(R.array.video_quality_options);
        // Labels are matched by position in options, so the string array must follow the same
        // order as the list. A quality that is not in options gives index -1 and an
        // ArrayIndexOutOfBoundsException.
        return labels[options.indexOf(quality)];
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object optionValue) {

        AppSettingsDefinitions.VideoQuality quality = (AppSettingsDefinitions.VideoQuality) optionValue;
        // The ordinal is stored before it is applied, so getItemValue returns this quality
        // afterwards.
        PreferencesManager.getUserInstance(false).putInt("video_quality_wideband", quality.ordinal());
        COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(2, quality.ordinal());
    }

    @NonNull
    @Override
    public AppSettingsDefinitions.VideoQuality getItemValue() {

        AppSettingsDefinitions.VideoQuality defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(
                SettingKey.VIDEO_QUALITY_WIDEBAND);
        int qualityValue = PreferencesManager.getUserInstance(false).getInt("video_quality_wideband", defaultValue.ordinal());
        // The stored int is used as an ordinal, so a stored 1 gives values()[1]. A number outside
        // the enum's range throws ArrayIndexOutOfBoundsException, and reordering the enum changes
        // what stored numbers mean.
        return AppSettingsDefinitions.VideoQuality.values()[qualityValue];
    }
}
