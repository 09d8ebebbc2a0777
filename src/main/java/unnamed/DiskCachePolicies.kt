package unnamed

import android.annotation.SuppressLint
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.EncodeStrategy

@SuppressLint("CheckResult")
object DiskCachePolicies {
    @JvmField
    val NEVER_CACHE: NeverCacheStrategy = NeverCacheStrategy()

    /**
     * Every override returns false whatever its arguments, and the stateless instance is shared as
     * NEVER_CACHE.
     */
    class NeverCacheStrategy: z51() {

        override fun c(dataSource: DataSource): Boolean {
            return false
        }

        override fun b(): Boolean {
            return false
        }

        override fun a(): Boolean {
            return false
        }

        override fun d(flag: Boolean, dataSource: DataSource, encodeStrategy: EncodeStrategy): Boolean {
            return false
        }
    }
}
