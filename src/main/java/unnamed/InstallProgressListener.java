/*
 * Callback reporting a name and a display option, delivered on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface InstallProgressListener
{
   @WorkerThread
   void onResult(
      @NonNull String name,
      int displayOption
   );
}
