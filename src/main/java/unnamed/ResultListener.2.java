package unnamed;

import androidx.annotation.UiThread;

public interface ResultListener {

  /**
   * Always called on the UI thread, with a result that is never null.
   */
  @UiThread
  void onResult(@NeverNull LoadResult result);
}
