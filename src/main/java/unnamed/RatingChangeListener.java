/*
 * Callback on the UI thread that delivers a new float progress value.
 */
package unnamed;

import androidx.annotation.UiThread;

public interface RatingChangeListener {
    @UiThread
    void onProgress(float progress);
}
