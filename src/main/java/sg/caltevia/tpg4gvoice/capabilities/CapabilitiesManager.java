/*
 * Lazily creates one shared CapabilitiesManagerImpl behind the CapabilitiesCache type, lets it be
 * reset, and binds the address-book scan setting.
 */
package sg.caltevia.tpg4gvoice.capabilities;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.CapabilitiesCache;
import unnamed.CapabilitiesManagerImpl;
import androidx.annotation.Keep;

@Keep
public class CapabilitiesManager {
   public static volatile CapabilitiesCache instance;

   @Keep
   public static CapabilitiesCache getInstance() {
      // Double-checked locking; volatile makes the fully built instance visible to other threads
      // before they skip the lock.
      if (instance == null) {
         synchronized (CapabilitiesManager.class) {
            if (instance == null) {
               instance = new CapabilitiesManagerImpl();
            }
         }
      }

      return instance;
   }

   @Keep
   public static void resetModule() {
      // Does not create the instance, so a module that was never used is left untouched.
      if (instance != null) {
         instance.reset();
      }
   }

   @Keep
   public static void bindSettings() {
	   ((SettingsManagerImpl)SettingsManager.getInstance()).bindSetting("setting_scan_address_book");
   }
}
