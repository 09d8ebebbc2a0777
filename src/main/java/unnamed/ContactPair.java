package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room entity: pairs a contact of the address book (_id) with its NAB contact; IS_DIRTY marks a
 * pair whose NAB contact still has to be updated.
 */
@Entity(tableName = "CONTACT_PAIR")
public class ContactPair
{
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "NAB_CONTACT_ID")
    public long nabContactId;

    @ColumnInfo(name = "IS_DIRTY")
    public boolean dirty;

    public ContactPair() {}

    @Ignore
    public ContactPair(long id, long nabContactId, boolean dirty) {
        this.id = id;
        this.nabContactId = nabContactId;
        this.dirty = dirty;
    }

    @Override
    @NonNull
    public String toString() {
        return "ContactPair{id=" + id + ", nabContactId=" + nabContactId + ", dirty=" + dirty + '}';
    }
}
