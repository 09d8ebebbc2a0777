package unnamed

class MediaModelLoaderFactory : ModelLoader<BitmapModel, Any?> {
    override fun handles(model: BitmapModel): Boolean {
        return true
    }

    override fun buildLoadData(
        model: BitmapModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Any?> {
        // Every BitmapModel is handled; the model itself is the cache key, so its equals and
        // hashCode decide cache hits.
        return ModelLoader.LoadData(
            ObjectKey(model),
            VCardImageFetcher(model, width, height)
        )
    }
}
