package unnamed;

import androidx.annotation.NonNull;

/**
 * Callback on {@link Task} completion.
 */
public interface OnTaskComplete<TResult> {

    /**
     * Called when a {@link Task} completes.
     *
     * @param task for which the listener is invoked.
     */
    void onComplete(@NonNull Task<TResult> task);
}
