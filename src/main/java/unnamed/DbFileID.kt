package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity mapping file ids to their resource ids, stored in the FILE_ID table.
 */
@Entity(tableName = "FILE_ID")
internal data class DbFileID (
    @PrimaryKey @ColumnInfo(name = "fileid") val fileId : String,
    @ColumnInfo(name = "resourceid") var resourceId : Int,
    @ColumnInfo(name = "uiregistry") val isUiRegistry: Boolean
)
