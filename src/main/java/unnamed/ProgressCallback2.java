package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * onProgress delivers progress updates, and onResult delivers the outcome, which may be a null
 * bundle.
 */
@ExperimentalApi
public interface ProgressCallback2 {

    /**
     * Sends back a request result to the application.
     *
     * @param data Data with the request result.
     */
    @ExperimentalApi
    @UnstableApi
    void onResult(@Nullable Bundle data);

    /**
     * Sends back a request progress to the application.
     *
     * @param progress Progress value.
     */
    @ExperimentalApi
    @UnstableApi
    void onProgress(int progress);
}
