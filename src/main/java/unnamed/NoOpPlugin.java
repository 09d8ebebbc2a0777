package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base implementation whose {@link #dispatchRequest} does nothing.
 */
public abstract class NoOpPlugin implements RequestDispatcher {

    /**
     * Does nothing.
     *
     * @param context the context
     * @param manager the image request manager.
     * @param options the request options.
     */
    @Override
    public void dispatchRequest(@NonNull Context context, @NonNull ImageRequestManager manager, @NonNull ImageRequestOptions options) {
        // no-op
    }
}
