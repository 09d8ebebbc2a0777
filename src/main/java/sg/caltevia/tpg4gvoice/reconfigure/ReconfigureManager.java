package sg.caltevia.tpg4gvoice.reconfigure;

import unnamed.UiLog;

/**
 * Schedules a reconfiguration of the account: its flags are kept and it is marked required, so
 * that the onboarding shows the reconfigure screen, which starts it.
 */
public final class ReconfigureManager
{
  private ReconfigureManager()
  {
  }

  /**
   * @param flags the flags of the reconfiguration, see {@link ReconfigureRequests}
   */
  public static void schedule(int flags)
  {
    UiLog.debug("ReconfigureManager", "schedule", "flags=" + flags);
    ReconfigurePreferences.applyFlags(flags);
    ReconfigurePreferences.setReconfigureRequired(true);
  }
}
