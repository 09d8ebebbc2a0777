package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Receives the bitmap that WMCImageView loaded (null when the load failed). The return value is
 * handed back to Glide as the request listener's result.
 */
public interface ImageLoadCallback {

    boolean onResult(@Nullable Bitmap bitmap);
}
