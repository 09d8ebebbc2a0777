package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * Listener callback that notifies when a value is ready to be obtained.
 *
 * @param <T> Value.
 */
public interface ValueReadyListener<T> {

  /**
   * Value is ready to be obtained.
   *
   * @param value Value.
   */
  @WorkerThread
  void onValueReady(@Nullable T value);

}
