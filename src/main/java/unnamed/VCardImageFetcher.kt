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
        // The decode runs on ThreadManager (ActionRunnable18 task 16, through VCardManager.getPhoto),
        // so the callback arrives off the calling thread: onDataReady with the photo, or
        // onLoadFailed when there is none.
        val task = WmcTask.Builder("WmcVCardImageFetcher.loadData")
                .setRunnable(ActionRunnable18(this, callback))
                .build()

        ThreadManager.execute(task)
    }
}
