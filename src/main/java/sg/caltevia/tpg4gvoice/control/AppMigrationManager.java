package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.NonNull;

import unnamed.AppMigrationHandler;
import unnamed.AppMigrationHandlerImpl;
import androidx.annotation.Keep;

@Keep
public class AppMigrationManager
{
  public static AppMigrationHandler instance;

  /**
   * Builds the handler on first call under the class lock; later calls return the same instance.
   */
  @Keep
  @NonNull
  public static AppMigrationHandler getInstance()
  {
    if (instance == null)
    {
      synchronized (AppMigrationManager.class)
      {
        if (instance == null)
        {
          instance = new AppMigrationHandlerImpl();
        }
      }
    }
    return instance;
  }
}
