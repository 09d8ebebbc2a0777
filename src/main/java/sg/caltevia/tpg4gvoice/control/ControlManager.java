/*
 * Lazily creates one ControlManagerImpl and returns it as Readiness, using double-checked locking
 * on a volatile field so all callers share it.
 */
package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.Keep;
import unnamed.Readiness;

@Keep
public class ControlManager
{
  public static volatile Readiness instance;

  @Keep
  public static Readiness getInstance()
  {
    if (instance == null)
    {
      synchronized (ControlManager.class)
      {
        if (instance == null)
        {
          instance = new ControlManagerImpl();
        }
      }
    }
    return instance;
  }
}
