/*
 * Supplies Glide with the loader for WmcVCardImageRequest models: each build call returns a new
 * MediaModelLoaderFactory that produces Bitmap results.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

// Provides the loader for WmcVCardImageRequest.
class BitmapModelLoaderFactory : ModelLoaderFactory<WmcVCardImageRequest, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<WmcVCardImageRequest, Bitmap> {
        return MediaModelLoaderFactory()
    }

    /**
     * Nothing is released here because build keeps no reference to the loaders it creates.
     */
    override fun teardown() {}
}
