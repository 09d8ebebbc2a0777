package unnamed

import android.graphics.Bitmap

// Provides the loader for WmcVCardImageRequest.
class BitmapModelLoaderFactory : ba3<WmcVCardImageRequest, Bitmap> {
    override fun c(multiFactory: tb3): aa3<WmcVCardImageRequest, Bitmap> {
        // Returns a new loader on each call; multiFactory is unused.
        return MediaModelLoaderFactory()
    }

    override fun a() {}
}
