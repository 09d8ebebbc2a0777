package unnamed;

import androidx.annotation.UiThread;

/**
 * Receives progress updates on the UI thread.
 */
public interface ProgressListener2 {
    @UiThread
    void onProgress(float progress);
}
