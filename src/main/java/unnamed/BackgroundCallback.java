/*
 * Worker-thread callback reporting completion or a non-null message string.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface BackgroundCallback {
  @WorkerThread
  void onDone();

  @WorkerThread
  void onMessage(@NonNull String message);
}
