package unnamed;

import androidx.annotation.UiThread;

/**
 * Called on the UI thread.
 */
public interface VisibilityListener {

  /**
   * Called when the visibility changes.
   *
   * @param visible true when it becomes visible, and false when it is no longer visible.
   */
  @UiThread
  void onVisibilityChanged(boolean visible);
}
