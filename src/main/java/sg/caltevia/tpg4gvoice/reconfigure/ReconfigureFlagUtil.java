package sg.caltevia.tpg4gvoice.reconfigure;

import unnamed.PreferencesManager;

/**
 * Reads the state of the account reconfiguration kept by ControlManagerImpl.
 */
public final class ReconfigureFlagUtil
{
  private ReconfigureFlagUtil()
  {
  }

  /**
   * @return whether a reconfiguration is running: its stored state is not 0 (idle)
   */
  public static boolean isReconfiguring()
  {
    return PreferencesManager.getDefaultInstance().getInt("current_reconfigure_state", 0) != 0;
  }
}
