/*
 * Lazily creates one AppMigrationManagerImpl and returns it as unnamed.AppMigrationManager, using
 * double-checked locking on a volatile field so every caller shares the same instance.
 */
package sg.caltevia.tpg4gvoice.control;

import androidx.annotation.NonNull;

import unnamed.AppMigrationManagerImpl;
import androidx.annotation.Keep;

@Keep
public class AppMigrationManager
{
  public static volatile unnamed.AppMigrationManager instance;

  @Keep
  @NonNull
  public static unnamed.AppMigrationManager getInstance()
  {
    if (instance == null)
    {
      synchronized (AppMigrationManager.class)
      {
        if (instance == null)
        {
          instance = new AppMigrationManagerImpl();
        }
      }
    }
    return instance;
  }
}
