/*
 * Listener given a new width and height, called on the UI thread.
 */
package unnamed;

import androidx.annotation.UiThread;

public interface SizeChangeListener
{
    @UiThread
    void onSizeChanged(int width, int height);
}
