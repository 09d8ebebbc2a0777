package unnamed;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

/**
 * Receives logged events; called on a worker thread.
 */
public interface EventLogger {

  /**
   * The event time arrives as timestamp, separate from the moment logEvent runs.
   */
  @WorkerThread
  void logEvent(String origin,
         String name,
         Bundle params,
         long timestamp);
}
