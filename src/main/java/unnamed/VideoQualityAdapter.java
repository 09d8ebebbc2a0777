/*
 * Binds the cellular video quality setting to a settings list item. The chosen quality is stored
 * as an enum ordinal under the video_quality_cellular preference and sent to the media
 * configuration as the minimum video call quality. getItemValue reads the stored ordinal back, and
 * falls back to the settings manager's VIDEO_QUALITY_CELLULAR value when none is stored.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions.VideoQuality;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class VideoQualityAdapter extends SectionListItem.ListItemBinder {

    public final List<VideoQuality> qualities;

    /**
     * Constructor
     *
     * @param settingsInitializer {@link SettingsInitializer}
     * @param qualities List of {@link VideoQuality}
     */
    public VideoQualityAdapter(SettingsInitializer settingsInitializer, List<VideoQuality> qualities) {
        super();

        this.qualities = qualities;
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // Checking applies the stored quality. Unchecking applies the settings manager's value and
        // ignores the stored preference.
        if (checked) {
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, getItemValue().ordinal());
        } else {
            VideoQuality settingValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.VIDEO_QUALITY_CELLULAR);
            COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, settingValue.ordinal());
        }
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object item) {
        VideoQuality videoQualityValue = (VideoQuality) item;
        boolean debugMode = WmcApplication.debugMode;
        // The label is looked up by the item's position in qualities, so that list must follow the
        // string array's order; an item absent from the list gives index -1 and throws.
        return COMLibApp.getContext()
                .getResources()
                .getStringArray(2130903092)[qualities.indexOf(videoQualityValue)];
    }

    @Override
    public void bindView(Fragment fragment, RecyclerView.Adapter adapter, @NonNull Object item) {
        VideoQuality videoQuality = (VideoQuality) item;
        PreferencesManager.getUserInstance(false).putInt("video_quality_cellular", videoQuality.ordinal());
        COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(1, videoQuality.ordinal());
    }

    @NonNull
    @Override
    public VideoQuality getItemValue() {
        // Indexes VideoQuality.values() by the stored ordinal, so reordering the enum changes what
        // stored values mean.
        return VideoQuality.values()[PreferencesManager.getUserInstance(false)
                .getInt("video_quality_cellular", ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.VIDEO_QUALITY_CELLULAR).ordinal())];
    }
}
