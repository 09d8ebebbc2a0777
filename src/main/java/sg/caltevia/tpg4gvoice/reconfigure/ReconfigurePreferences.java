package sg.caltevia.tpg4gvoice.reconfigure;

import androidx.annotation.Keep;

import unnamed.PreferencesManager;

/**
 * Keeps the reconfiguration of the account across restarts: its flags (what to reset) and whether
 * one is pending.
 */
@Keep
public class ReconfigurePreferences
{
  /**
   * @return the flags of the current reconfiguration, 0 when none
   */
  public static int getFlags()
  {
    return PreferencesManager.getDefaultInstance().getInt("reconfigure_flags", 0);
  }

  public static void applyFlags(int flags)
  {
    PreferencesManager.getDefaultInstance().putInt("reconfigure_flags", flags);
  }

  public static void setReconfigureRequired(boolean required)
  {
    PreferencesManager.getDefaultInstance().putBoolean("reconfigure_required", required);
  }

  /**
   * @return whether a reconfiguration was asked for or has not ended yet
   */
  public static boolean isReconfigurationPending()
  {
    PreferencesManager preferences = PreferencesManager.getDefaultInstance();
    return preferences.getBoolean("reconfigure_required", false)
        || preferences.getInt("current_reconfigure_state", 0) != 0;
  }
}
