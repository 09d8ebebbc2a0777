package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of FILE_ID: links a file id, and whether the UI registered it, to the DB_FILE row of the
 * file (resourceid).
 */
@Entity(tableName = "FILE_ID")
public final class DbFileId {
   @NonNull
   @PrimaryKey
   @ColumnInfo(name = "fileid")
   public String fileId;
   @ColumnInfo(name = "resourceid")
   public int resourceId;
   @ColumnInfo(name = "uiregistry", defaultValue = "0")
   public boolean uiRegistry;

   public DbFileId(@NonNull String fileId, int resourceId, boolean uiRegistry) {
      this.fileId = fileId;
      this.resourceId = resourceId;
      this.uiRegistry = uiRegistry;
   }
}
