package unnamed;

import androidx.annotation.NonNull;

/**
 * Listener notified with a result.
 */
public interface ResultListener {
    /**
     * Result notification available
     * @param callResult the result
     */
    void onResult(@NonNull ResultEvent callResult);
}
