/*
 * Callback that receives an indicator color int and is meant to run on the UI thread.
 */
package unnamed;

import androidx.annotation.ColorInt;
import androidx.annotation.UiThread;

public interface IndicatorColorListener {
    @UiThread
    void setIndicatorColor(@ColorInt int color);
}
