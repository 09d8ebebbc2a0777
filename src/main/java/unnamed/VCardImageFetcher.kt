package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher

/**
 * Glide fetcher that decodes a vCard photo to fit within maxWidth by maxHeight as ARGB_8888.
 */
class VCardImageFetcher(
    val request: WmcVCardImageRequest,
    val maxWidth: Int,
    val maxHeight: Int
) : DataFetcher<Bitmap> {

    /**
     * Nothing is held or in flight to stop; once started, a decode runs to the end and still calls
     * back.
     */
    override fun cleanup() {
        //NOOP
    }

    override fun cancel() {
        //NOOP
    }

    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap?>) {
        // The decode runs on ThreadManager, so the callback arrives off the calling thread.
        val task = WmcTask.Builder("WmcVCardImageFetcher.loadData")
                .setRunnable {
                    // No vCard, no photo or any exception all yield null. onDataReady is still
                    // called with null, never onLoadFailed.
                    val result = try {
                        request.vCard?.let {
                            if (it.photo != null) {
                                VCardBitmapConverter.parseGroupChatPicture(it, maxWidth, maxHeight, Bitmap.Config.ARGB_8888)
                            } else {
                                null
                            }
                        } ?: run {
                            null
                        }
                    } catch (e: Exception) {
                        Logger.e(VCardImageFetcher::class.java.simpleName,
                                "Failed to load VCard image")
                        null
                    }

                    callback.onDataReady(result)
                }
                .build()

        ThreadManager.execute(task)
    }
}
