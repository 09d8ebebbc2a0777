package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Listener notified with a result.
 */
public interface ResultListener {
    /**
     * Result notification available. Always called on the UI thread, with a result that is never
     * null.
     * @param callResult the result
     */
    @UiThread
    void onResult(@NonNull ResultEvent callResult);
}
