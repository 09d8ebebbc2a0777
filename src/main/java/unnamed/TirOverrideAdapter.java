/*
 * Settings list binder for the tir override. It shows the current override from SettingsOverrides
 * and labels each value from a string array at its position in tirOverrides. On selection it
 * stores the ordinal and broadcasts the new value. Toggling the switch broadcasts either the
 * override or the stored call TIR mode setting.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.Settings;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Adapter for the tir override settings.
 */
public class TirOverrideAdapter extends SectionListItem.ListItemBinder
{
  public final List tirOverrides;

  public TirOverrideAdapter(final SettingsInitializer owner, final List tirOverrides)
  {
    this.tirOverrides = tirOverrides;
  }

  @Override
  public void onCheckedChanged(final boolean checked)
  {
    if (checked)
    {
      COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIROVERRIDE, SettingsOverrides.getTirOverride());
    }
    else
    {
      // Requires the settings manager instance to be SettingsManagerImpl, or the cast throws.
      final AppSettingsDefinitions.TIROverride value = ((SettingsManagerImpl) SettingsManager.getInstance())
        .getSettingValue(SettingKey.CALL_TIR_MODE);
      COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIROVERRIDE, value);
    }
  }

  @Override
  @NonNull
  public Object getItemValue()
  {
    return SettingsOverrides.getTirOverride();
  }

  @Override
  @NonNull
  public CharSequence formatItem(@NonNull final Object value)
  {
    final AppSettingsDefinitions.TIROverride index = (AppSettingsDefinitions.TIROverride) value;
    final boolean debugMode = WmcApplication.debugMode;
    // The value must appear in tirOverrides, whose order must match the string array.
    return COMLibApp.getContext().getResources().getStringArray(2130903091)[tirOverrides.indexOf(index)];
  }

  @Override
  public void bindView(final Fragment fragment,
                               final RecyclerView.Adapter baseSettingAdapter, @NonNull final Object value)
  {
    final AppSettingsDefinitions.TIROverride index = (AppSettingsDefinitions.TIROverride) value;
    // Stores the enum ordinal, so reordering the enum constants changes what a saved value maps
    // to.
    PreferencesManager.getUserInstance(false).putInt("tir_override", index.ordinal());
    COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIROVERRIDE, index);
  }
}
