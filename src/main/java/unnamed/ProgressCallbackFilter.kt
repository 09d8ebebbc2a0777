package unnamed

import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.RestoreConfig

/**
 * A [ClassFilter] that excludes the backup and restore progress callbacks
 */
internal class ProgressCallbackFilter : ClassFilter {

    override fun isSupportedClass(clazz: Class<*>): Boolean {
        // Only the two progress callback types are handled by this filter.
        return clazz == BackupConfig.ProgressCallback::class.java || clazz == RestoreConfig.ProgressCallback::class.java
    }

    override fun accepts(field: CameraIdHolder<*>): Boolean {
        // Every field of those types is rejected, so none of them is included.
        return false
    }
}
