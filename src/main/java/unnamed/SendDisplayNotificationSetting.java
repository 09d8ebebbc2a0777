/*
 * Toggle setting backed by the user preference im_send_display_notification. getValue reads it,
 * while onSelected and updateState write it and then invalidate the matching app setting.
 * onCheckedChanged only invalidates it without writing. Each write path also builds an analytics
 * event whose state payload is yes or no.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.Settings;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsValues;

public class SendDisplayNotificationSetting extends ForwardingToggleSetting.ToggleActionBase {

  public SendDisplayNotificationSetting(SettingsInitializer settingsInitializer) {
  }

  @NonNull
  @Override
  public Boolean getValue() {
    // When never set, the default follows ChatUtils2.isDefaultNotificationEnabled().
    return PreferencesManager.getUserInstance(false).getPreferences()
        .getBoolean("im_send_display_notification", ChatUtils2.isDefaultNotificationEnabled());
  }

  @Override
  public void onCheckedChanged(boolean newState) {
    // Only invalidates the app setting; the stored preference is not written here.
    COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
  }

  @Override
  public void onSelected(@NonNull Object newValue) {

    final boolean value;
    // A value that cannot be read as a boolean is logged as an assertion and ignored, leaving the
    // stored preference unchanged.
    try {
      value = SettingsValues.getBooleanValueOrThrow(newValue);
    } catch (IllegalArgumentException e) {
      UiLog.logAssertException(
          new IllegalArgumentException("setValueFromSync "
              + "setting_notification_displayed_chat", e));
      return;
    }
    AnalyticsEvents.createEvent("ux-setting-send-read-notification")
        .addPayload("state", value ? "yes" : "no");
    // Throws NullPointerException when no analytics manager instance exists, before the preference
    // is touched.
    Objects.requireNonNull(AnalyticsManager.getInstance());

    // Written before the invalidation goes out, so the stored value is already updated when the
    // setting is invalidated.
    PreferencesManager.getUserInstance(false).putBoolean("im_send_display_notification", value);
    COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
  }

  @Nullable
  @Override
  public Object getPayload() {
    // Returns the current stored value, or the default when the preference was never set.
    return getValue();
  }

  @Override
  public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean newValue) {
    // Same write sequence as onSelected, but it takes the boolean directly, so there is no
    // conversion failure path.
    AnalyticsEvents.createEvent("ux-setting-send-read-notification")
        .addPayload("state", newValue ? "yes" : "no");
    Objects.requireNonNull(AnalyticsManager.getInstance());

    PreferencesManager.getUserInstance(false).putBoolean("im_send_display_notification", newValue);
    COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
  }
}
