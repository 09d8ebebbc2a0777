/*
 * Multi-client controller whose joyn flag is read from a stored preference, with the
 * ENABLE_RCS_FEATURES setting used only when that preference is absent.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class MultiClientsControllerDisabledImpl extends BaseMultiClientsController
{
   public MultiClientsControllerDisabledImpl()
   {
      super("MultiClientsControllerDisabledImpl");
   }

   public boolean isJoynEnabled()
   {
      // The setting is read on every call to serve as the fallback.
      final boolean defaultValue = ((SettingsManagerImpl) SettingsManager
         .getInstance())
         .getSettingValue(SettingKey.ENABLE_RCS_FEATURES);

      return PreferencesManager
         .getDefaultInstance()
         .getPreferences()
         .getBoolean("gsma.joyn.preferences", defaultValue);
   }
}
