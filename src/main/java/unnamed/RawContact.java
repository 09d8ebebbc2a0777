/*
 * Room entity for the RAW_CONTACT table, one row per raw contact with its contact id, lookup key,
 * version and extra data. Room builds instances through the empty constructor, since it ignores
 * the full one, which is left for other code. Equality and hashing cover all five fields.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity(tableName = "RAW_CONTACT")
public class RawContact
{

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    public long rawContactId;

    @NonNull
    @ColumnInfo(name = "CONTACT_ID")
    public long contactId;

    @NonNull
    @ColumnInfo(name = "LOOKUP_KEY")
    public String lookupKey;

    @NonNull
    @ColumnInfo(name = "VERSION")
    public long version;

    @NonNull
    @ColumnInfo(name = "EXTRA_CONTACT_DATA")
    public String extraContactData;

    @Ignore
    public RawContact(long rawContactId, long contactId, @NonNull String lookupKey,long version, @NonNull String extraContactData) {
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.version = version;
        this.extraContactData=extraContactData;
    }

    /**
     * Used by Room to create an instance from a row before it sets the fields.
     */
    public RawContact(){}

    public long getId() {
        return rawContactId;
    }

    public long getContactId() {
        return contactId;
    }

    @NonNull
    public String getLookupKey() {
        return lookupKey;
    }

    public long getVersion() {
        return version;
    }

    @NonNull
    public String getExtraContactData() {
        return extraContactData;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        RawContact that = (RawContact)o;
        // lookupKey and extraContactData are compared with equals, so both must be non-null, as
        // annotated, or this throws NullPointerException.
        return rawContactId == that.rawContactId &&
               contactId == that.contactId &&
               version == that.version &&
               lookupKey.equals(that.lookupKey) && extraContactData.equals(that.extraContactData);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(rawContactId, contactId, lookupKey, version, extraContactData);
    }

    @Override
    @NonNull
    public String toString() {
        // lookupKey is left out of this text.
        return "RawContact{" + "id=" + this.rawContactId + ", contactId=" + this.contactId + ", version=" + this.version + ", extraContactData=" + this.extraContactData + '}';
    }
}
