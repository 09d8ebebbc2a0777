/*
 * Callback told, on the UI thread, whether something became visible or hidden.
 */
package unnamed;

import androidx.annotation.UiThread;

public interface VisibilityListener2
{
	@UiThread
	void onVisibilityChanged(boolean isVisible);
}
