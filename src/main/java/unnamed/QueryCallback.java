/*
 * Callback run on the UI thread when query text is submitted; it returns a boolean result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface QueryCallback {
    @UiThread
    boolean onQuerySubmitted(@NonNull String text);
}
