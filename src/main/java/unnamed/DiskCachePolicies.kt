/*
 * Supplies one shared Glide DiskCacheStrategy that turns off the disk cache completely: no source
 * data or decoded resource is ever written to it or read from it.
 */
package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.DiskCacheStrategy

@SuppressLint("CheckResult")
object DiskCachePolicies {
    @JvmField
    val NEVER_CACHE: NeverCacheStrategy = NeverCacheStrategy()

    class NeverCacheStrategy: DiskCacheStrategy() {

        override fun isDataCacheable(dataSource: DataSource): Boolean {
            return false
        }

        // Returning false here and in decodeCachedResource makes Glide skip reading existing cache
        // entries, not only writing new ones.
        override fun decodeCachedData(): Boolean {
            return false
        }

        override fun decodeCachedResource(): Boolean {
            return false
        }

        override fun isResourceCacheable(
            isFromAlternateCacheKey: Boolean, dataSource: DataSource, encodeStrategy: EncodeStrategy
        ): Boolean {
            return false
        }
    }
}
