/*
 * Room access to the DB_CHATBOT table: read every row, insert or replace one entity, or delete all
 * rows.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP)
@Dao
public interface ChatbotDao {
    @Query( "SELECT * FROM DB_CHATBOT")
    List<ChatbotEntity> getAll();

    /**
     * With REPLACE, an entity whose primary key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ChatbotEntity botsEntity);

    @Query("DELETE FROM DB_CHATBOT")
    void deleteAll();
}
