package sg.caltevia.tpg4gvoice.reconfigure;

/**
 * The flags of the reconfigurations that can be asked for (see {@link ReconfigureFlagUtil}): of a
 * primary device, or of a secondary device, whose own entry in the device management is logged
 * out first.
 */
public final class ReconfigureRequests
{
  private ReconfigureRequests()
  {
  }

  /**
   * @param cleanup whether the account's data are wiped
   */
  public static int primary(boolean cleanup)
  {
    return ReconfigureFlagUtil.createFlags(cleanup, false);
  }

  /**
   * @param cleanup whether the account's data are wiped
   */
  public static int secondary(boolean cleanup)
  {
    return ReconfigureFlagUtil.createFlags(cleanup, true);
  }
}
