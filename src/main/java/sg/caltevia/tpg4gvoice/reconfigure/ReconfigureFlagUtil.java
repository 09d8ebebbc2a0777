package sg.caltevia.tpg4gvoice.reconfigure;

import unnamed.PreferencesManager;

/**
 * Reads the state of the account reconfiguration kept by ControlManagerImpl, and makes the flags
 * of a reconfiguration (ReconfigureRunnable, BackgroundResetTask and ThemesManager read them).
 */
public final class ReconfigureFlagUtil
{
  /** COMLib clears the history (with {@link #FLAG_FULL_RESET}) */
  public static final int FLAG_RESET_HISTORY = 2;
  /** COMLib clears the settings (with {@link #FLAG_FULL_RESET}) */
  public static final int FLAG_RESET_SETTINGS = 4;
  /** The app's own data go too: all chat backgrounds, the selected theme */
  public static final int FLAG_RESET_APP_DATA = 8;
  /** COMLib resets the account, not only its profile */
  public static final int FLAG_FULL_RESET = 16;
  /** The own device is logged out of the device management first */
  public static final int FLAG_DEVICE_LOGOUT = 64;

  private ReconfigureFlagUtil()
  {
  }

  /**
   * @param cleanup      whether the account's data are wiped (history, settings, app data)
   * @param deviceLogout whether the own device is logged out of the device management first
   * @return the flags of a reconfiguration; 0 clears only the profile
   */
  public static int createFlags(boolean cleanup, boolean deviceLogout)
  {
    int flags = 0;
    if (cleanup)
    {
      flags |= FLAG_FULL_RESET | FLAG_RESET_HISTORY | FLAG_RESET_SETTINGS | FLAG_RESET_APP_DATA;
    }
    if (deviceLogout)
    {
      flags |= FLAG_DEVICE_LOGOUT;
    }
    return flags;
  }

  /**
   * @return whether a reconfiguration is running: its stored state is not 0 (idle)
   */
  public static boolean isReconfiguring()
  {
    return PreferencesManager.getDefaultInstance().getInt("current_reconfigure_state", 0) != 0;
  }
}
