package unnamed

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

/**
 * Reads back the stored data of an ongoing backup or restore (BackupData2, RestoreData) without
 * the backup file descriptor of the config: that number belonged to the run that stored it, and
 * the restarted run opens the file again.
 */
class BackupExclusionStrategy : ExclusionStrategy {

    override fun shouldSkipField(f: FieldAttributes): Boolean = f.name == "backupFileFd"

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
