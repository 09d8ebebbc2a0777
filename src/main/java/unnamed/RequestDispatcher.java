package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Dispatches a request to the {@link ImageRequestManager}.
 */
@Deprecated
public interface RequestDispatcher {
    /**
     * Dispatches the request to the {@link ImageRequestManager}.
     * @param context {@link Context} to use.
     * @param imageRequestManager {@link ImageRequestManager} used to load the image.
     * @param pictureRequestOptions options of the request.
     */
    void dispatchRequest(@NonNull Context context, @NonNull ImageRequestManager imageRequestManager,
                         @NonNull c54 pictureRequestOptions);
}
