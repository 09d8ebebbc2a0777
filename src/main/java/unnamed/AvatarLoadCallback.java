/*
 * Callback pair for an asynchronous drawable load, with both methods declared for the UI thread.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface AvatarLoadCallback {

    @UiThread
    void onDrawableReady(@NonNull Drawable drawable);

    @UiThread
    void onCleared();
}
