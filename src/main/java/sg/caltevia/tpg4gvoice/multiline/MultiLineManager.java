/*
 * Keeps one lazily created MultiLineLookup for the whole process, starting as a
 * DisabledMultiLineManager. resetModule clears it, so the next getInstance builds a new disabled
 * instance. bindSettings registers the "manage_lines" setting with the settings manager.
 */
package sg.caltevia.tpg4gvoice.multiline;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

import unnamed.DisabledMultiLineManager;
import androidx.annotation.Keep;
import unnamed.MultiLineLookup;

/**
 * Manager for multi-line support.
 */
@Keep
public class MultiLineManager {
  public static volatile MultiLineLookup instance;

  @Keep
  public static MultiLineLookup getInstance() {
    // Double-checked locking: the volatile field and the second check inside the lock make sure
    // concurrent first calls create only one instance.
    if (instance == null) {
      synchronized (MultiLineManager.class) {
        if (instance == null) {
          instance = new DisabledMultiLineManager();
        }
      }
    }
    return instance;
  }

  @Keep
  public static void resetModule() {
    // Returns early when there is nothing to clear.
    if (instance == null) {
      return;
    }
    Objects.requireNonNull(instance);
    instance = null;
  }

  @Keep
  public static void bindSettings() {
    SettingsManagerImpl manager = (SettingsManagerImpl) SettingsManager.getInstance();
    Objects.requireNonNull(manager);
    manager.bindSetting("manage_lines");
  }
}
