/*
 * Callback that receives a loaded vCard photo on the UI thread; the bitmap may be null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public interface VCardPhotoCallback {

    @UiThread
    void onBitmapLoaded(@Nullable final Bitmap bitmap);
}
