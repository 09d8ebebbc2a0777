package sg.caltevia.tpg4gvoice.control;

/**
 * Told by {@link ControlManagerImpl} of every change of the reconfiguration state.
 */
public interface ReconfigureListener
{
  /**
   * @param state the new state: 0 none, 1 pending, 2 resetting COMLib, 3 COMLib reset, 4 and 5
   *              app data reset steps, 6 done, 7 failed
   */
  void onReconfigureStateChanged(int state);
}
