package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class MediaModelLoaderFactory : ModelLoader<WmcVCardImageRequest, Bitmap> {
    override fun handles(model: WmcVCardImageRequest): Boolean {
        return true
    }

    override fun buildLoadData(
        model: WmcVCardImageRequest,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // Every request is handled; the request itself is the cache key, so its equals and
        // hashCode decide cache hits.
        return ModelLoader.LoadData(
            ObjectKey(model),
            VCardImageFetcher(model, width, height)
        )
    }
}
