/*
 * A Room row in SYNC_PUSH_DATA keyed by sync id, holding the push data map, a synced flag and the
 * creation time in milliseconds.
 */
package unnamed

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "SYNC_PUSH_DATA")
data class SyncPushData(@PrimaryKey
                        @JvmField val syncId: String,
                        @JvmField val data: Map<String, String>,
                        @JvmField val wasSynced: Boolean,
                        @JvmField val creationTime: Long) {
    /**
     * Ignored by Room, so it reads rows through the primary constructor. New rows made here start
     * unsynced and are stamped with the current time.
     */
    @Ignore
    constructor(syncId: String, data: Map<String, String>)
            : this(syncId, data, false, System.currentTimeMillis() )
}
