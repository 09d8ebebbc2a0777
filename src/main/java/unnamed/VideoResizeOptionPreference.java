/*
 * A settings row for the video resize choice. getItemValue resolves the current choice from
 * several sources in priority order. getLabel maps a choice to an entry of a string array by its
 * position in options. bindView reports the chosen value to analytics, then stores it either as
 * the ask-each-time dialog flag or as a saved ordinal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Settings for resizing a video
 *
 */

public class VideoResizeOptionPreference extends SectionListItem.ListItemBinder {
    /**
     * The order must match the string array resource, since a value's index here picks its label.
     * A value missing from the list gives index -1, and getLabel then throws.
     */
    public final List options;

  public VideoResizeOptionPreference(SettingsInitializer callback, List options) {
    this.options = options;
  }

  @Override
  public CharSequence getSummary(@NonNull BaseSetting setting) {
    ImageSize value = getItemValue();

    return getLabel(value);
  }

  @NonNull
  @Override
  public CharSequence formatItem(@NonNull Object value) {
    return getLabel((ImageSize)value);
  }

  @Override
  public void bindView(Fragment fragment, RecyclerView.Adapter adapter,
                          @NonNull Object value) {
    ImageSize chosenValue = (ImageSize)value;
    // The analytics event is sent for every choice, including ALWAYS_ASK, before anything is
    // saved.
    ReportGenericData r = AnalyticsEvents.createEvent("ux-setting-video-resize-options");
    r.addPayload("value", AnalyticsEvents.resizeOptionValue(chosenValue));
    AnalyticsManager.getInstance().report(r);

    // ALWAYS_ASK only sets the dialog flag and leaves any saved ordinal in place. Every other
    // value clears the flag and saves its own ordinal.
    if (chosenValue == ImageSize.ALWAYS_ASK) {
      AppSettingsHelper.setDialogVideoResizeEnabled(true);
    } else {
      AppSettingsHelper.setDialogVideoResizeEnabled(false);
      PreferencesManager.getUserInstance(false)
              .putInt("setting_video_resize_dimension", chosenValue.ordinal());
    }

    notifyStateChanged(fragment);
  }

  @NonNull
  @Override
  public ImageSize getItemValue() {
    // Priority order: the dialog flag gives ALWAYS_ASK; then ChatFileTransferUtils.storageView if
    // set; then a saved ordinal; then the SettingsManager value.
    if (AppSettingsHelper.isDialogVideoResizeEnabled()) {
      return ImageSize.ALWAYS_ASK;
    }
    if (ChatFileTransferUtils.storageView != null) {
      return ImageSize.fromView(ChatFileTransferUtils.storageView);
    }
    int savedValue =
            PreferencesManager.getUserInstance(false)
                    .getInt("setting_video_resize_dimension", -1);
    // -1 is the default that means nothing is saved. A saved ordinal is used only when it is below
    // the number of FileStorePath.View values; for example, 2 returns ImageSize.values()[2].
    if (savedValue != -1 && savedValue < FileStorePath.View.values().length) {
      return ImageSize.values()[savedValue];
    }

    return ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.VIDEO_RESIZE_SIZE);

  }

  @NonNull
  public CharSequence getLabel(@NonNull ImageSize value) {
    boolean resourceVariant = WmcApplication.debugMode;
    return COMLibApp.getContext().getResources().getStringArray(2130903057)[options.indexOf(value)];
  }
}
