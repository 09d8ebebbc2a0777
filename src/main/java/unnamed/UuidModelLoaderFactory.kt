/*
 * Lets Glide load images from locally stored files named by a UUID string. The factory builds a
 * loader that accepts only strings matching the UUID pattern. For each such string it makes a
 * fetcher that opens the file by id through FileConnectionProvider and streams it. The descriptor
 * and stream are each opened lazily, at most once per fetcher, and cleanup closes both.
 */
package unnamed

import android.os.ParcelFileDescriptor
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.FileInputStream
import java.io.InputStream
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.utils.AppUtils

class UuidModelLoaderFactory : ModelLoaderFactory<String, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return UuidModelLoader()
    }

    override fun teardown() {
    }

    class UuidModelLoader : ModelLoader<String, InputStream> {

        /**
         * Requires a whole-string match of lowercase hex in 8-4-4-4-12 groups.
         * "01234567-89ab-cdef-0123-456789abcdef" is handled, but the same id in uppercase is not,
         * so Glide leaves it to other loaders.
         */
        val uuidPattern =
            Pattern.compile("[0-9a-f]{8}\\b-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-\\b[0-9a-f]{12}")

        override fun handles(model: String): Boolean {
            return uuidPattern.matcher(model).matches()
        }

        override fun buildLoadData(
            model: String,
            width: Int,
            height: Int,
            options: Options
        ): ModelLoader.LoadData<InputStream> {
            // The model string itself is the cache key, so every request for the same id shares
            // cached results regardless of width, height or options.
            return ModelLoader.LoadData<InputStream>(ObjectKey(model), LocalFileFetcher(model))
        }

        class LocalFileFetcher(val fileId: String) : DataFetcher<InputStream> {

            private val descriptorLazy by lazy {
                FileConnectionProvider.INSTANCE.openFileDescriptorById(
                    fileId,
                    ParcelFileDescriptor.MODE_READ_ONLY
                )
            }

            /**
             * Only reached after loadData has seen a non-null descriptor, or in cleanup under the
             * same check.
             */
            private val streamLazy by lazy { FileInputStream(descriptor!!.fileDescriptor) }

            val descriptor: ParcelFileDescriptor?
                get() {
                    return descriptorLazy
                }

            override fun cleanup() {
                AppUtils.closeQuietly(descriptor)
                // the stream can only exist on top of an opened descriptor
                if (descriptor != null) {
                    AppUtils.closeQuietly(streamLazy)
                }
            }

            override fun cancel() {
            }

            /**
             * A null descriptor fails the load with the id in the message. Otherwise the stream is
             * handed over, and Glide reads it and calls cleanup afterwards.
             */
            override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
                val pfd = descriptor
                if (pfd == null) {
                    callback.onLoadFailed(IllegalStateException("Failed to retrieve file descriptor. fileId=$fileId"))
                } else {
                    callback.onDataReady(streamLazy)
                }
            }

            override fun getDataClass(): Class<InputStream> {
                return InputStream::class.java
            }

            override fun getDataSource(): DataSource {
                return DataSource.LOCAL
            }
        }
    }
}
