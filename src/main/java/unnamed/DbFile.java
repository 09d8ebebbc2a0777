/*
 * Maps one row of the Room table DB_FILE, recording a file path, its folder, an integer purpose
 * and hints, and deletion and migration flags. Room builds rows through the no-argument
 * constructor, while application code uses the five-argument one.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "DB_FILE")
public final class DbFile {
   @ColumnInfo(name = "id")
   @PrimaryKey(autoGenerate = true)
   public int id;
   @NonNull
   @ColumnInfo(name = "filepath")
   public String filePath;
   @ColumnInfo(name = "purpose")
   public int purpose;
   @NonNull
   @ColumnInfo(name = "folderpath")
   public String folderPath;
   @ColumnInfo(name = "hints")
   public int hints;
   @ColumnInfo(name = "ismarkedfordeletion")
   public boolean isMarkedForDeletion;
   @ColumnInfo(name = "ismigrated")
   public boolean isMigrated;
   @NonNull
   @ColumnInfo(name = "savedfilename")
   public String savedFileName;

   @Ignore
   public DbFile(@NonNull String filePath, @NonNull String folderPath, int purpose, int hints, boolean isMarkedForDeletion) {
      this.filePath = filePath;
      this.purpose = purpose;
      this.folderPath = folderPath;
      this.hints = hints;
      this.isMarkedForDeletion = isMarkedForDeletion;
      this.isMigrated = true;
      this.savedFileName = "";
   }

   public DbFile() {
   }

   /**
    * Prints only id, filePath, purpose and hints; folder path, flags and saved file name are left
    * out.
    */
   @Override
   public String toString() {
      StringBuilder builder = StringBuilderUtils.builderOf("DbFile{id");
      builder.append(this.id);
      builder.append(", filePath=");
      builder.append(this.filePath);
      builder.append(", purpose=");
      builder.append(this.purpose);
      builder.append(", hints=");
      return StringBuilderUtils.appendIntAndChar(builder, this.hints, '}');
   }
}
