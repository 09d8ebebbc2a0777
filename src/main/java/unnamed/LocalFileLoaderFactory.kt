/*
 * A Glide model loader that streams local file paths given as plain strings. The factory builds a
 * stateless LocalFileLoader. The loader accepts a path only if it has no URL or content scheme,
 * exists on disk, and lies outside the app's internal and external storage areas. Each load gets
 * its own LocalFileDataFetcher, which opens the file read-only through FileConnectionProvider. The
 * stream is created only on demand, and the fetcher closes what it opened when Glide calls
 * cleanup.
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
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class LocalFileLoaderFactory : ModelLoaderFactory<String, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
        return LocalFileLoader()
    }

    override fun teardown() {
        // nothing to do
    }

    class LocalFileLoader : ModelLoader<String, InputStream> {

        override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
            // The raw path string is the cache key, so the same path always maps to the same
            // cached entry, even if the file contents change.
            return ModelLoader.LoadData<InputStream>(ObjectKey(model), LocalFileDataFetcher(model))
        }

        /**
         * Handles only existing local file paths outside the app's own storage directories.
         */
        override fun handles(model: String): Boolean {
            // Only the four listed prefixes are ruled out. Any other string, relative paths
            // included, is tried as a file.
            val isFile = !model.startsWith("http://")
                    && !model.startsWith("https://")
                    && !model.startsWith("asset://")
                    && !model.startsWith("content://")
            if (isFile) {
                val file = File(model)
                if (file.exists()) {
                    // Checks against the parent of the external files directory and, below, the
                    // parent of the internal files directory. An existing file under either parent
                    // gives false. The !! throws if a directory has no parent.
                    val privateDir = File(StorageManager.getInstance().getExternalFilesDirPath()).parentFile
                    if (!FileUtils.isInsideDirectory(file, privateDir!!)) {
                        val dir = File(StorageManager.getInstance().getFilesDirPath()).parentFile
                        return !FileUtils.isInsideDirectory(file, dir!!)
                    }
                }
            }
            return false
        }

        class LocalFileDataFetcher(private val filePath: String) : DataFetcher<InputStream> {
            /**
             * Opened once, on first access. A null result is cached too, so a failed open is not
             * retried.
             */
            private val descriptor = lazy { FileConnectionProvider.INSTANCE.openFileDescriptorForFile(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY) }
            /**
             * Wraps the descriptor's file descriptor, so closing one affects the other. It fails
             * with an exception if the descriptor is null.
             */
            private val stream = lazy { FileInputStream(getDescriptor()!!.fileDescriptor) }

            override fun cleanup() {
                AppUtils.closeQuietly(getDescriptor())
                // The stream is closed only if loadData actually created it.
                if (stream.isInitialized()) AppUtils.closeQuietly(stream.value)
            }

            override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
                // A null descriptor is reported to Glide as a load failure instead of throwing
                // from the stream creation.
                if (getDescriptor() == null) {
                    callback.onLoadFailed(IllegalStateException("Failed to retrieve file descriptor. path=$filePath"))
                } else {
                    callback.onDataReady(stream.value)
                }
            }

            override fun getDataClass(): Class<InputStream> {
                return InputStream::class.java
            }

            override fun cancel() {
                // nothing to do
            }

            override fun getDataSource(): DataSource {
                // Tells Glide the bytes come from local storage, which Glide uses in its
                // disk-cache decisions.
                return DataSource.LOCAL
            }

            fun getDescriptor(): ParcelFileDescriptor? = descriptor.value

        }
    }

}
