/*
 * Adds a use counter to a BitmapDrawable, changed under the drawable's own monitor.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

public class CountingBitmapDrawable extends BitmapDrawable {
    public int activeCount = 0;

    /**
     * true increments and false decrements, with no lower bound.
     */
    public void updateActiveCount(boolean stopOrStart) {
        synchronized (this) {
            if (stopOrStart) {
                this.activeCount++;
            } else {
                this.activeCount--;
            }
        }
        synchronized (this) {
        }
    }
}
