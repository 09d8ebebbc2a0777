/*
 * A Room row of the BACKUP table, keyed by serverId, that can also travel between Android
 * components as a Parcelable. Room builds rows through the primary constructor. The ignored no-arg
 * constructor gives an empty row whose trigger is the app's package name. messageCount is declared
 * outside the constructor, so Room stores it but the generated parcel code does not carry it;
 * after unparceling it reads 0.
 */
package sg.caltevia.tpg4gvoice.backup.database

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dortatra.wcl.COMLibApp
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@Entity(tableName = "BACKUP")
class DbBackup(

    @ColumnInfo(name = "serverId")
    @PrimaryKey
    @JvmField
    val serverId: String,

    @ColumnInfo(name = "source")
    @JvmField
    val source: Int,

    @ColumnInfo(name = "name")
    @JvmField
    val name: String,

    @ColumnInfo(name = "size")
    @JvmField
    val size: Long,

    @ColumnInfo(name = "date")
    @JvmField
    val date: Long,

    @ColumnInfo(name = "type")
    @JvmField
    val type: Int,

    @ColumnInfo(name = "expires")
    @JvmField
    val expires: String,

    @ColumnInfo(name = "inUse")
    @JvmField
    val inUse: Boolean,

    @ColumnInfo(name = "triggered")
    @JvmField
    val trigger: String

) : Parcelable {

    @ColumnInfo(name = "messages")
    @JvmField
    var messageCount = 0

    @Ignore
    constructor() : this(
        "",
        0,
        "",
        0L,
        0L,
        0,
        "",
        false,
        COMLibApp.getContext().packageName
    )

    /**
     * Equality uses only serverId, name, source, size and inUse, so rows that differ only in date,
     * type, expires, trigger or messageCount are equal. Anything that is not a DbBackup falls back
     * to identity, so it is unequal.
     */
    override fun equals(other: Any?): Boolean {
        // Compare only some of the properties
        return if (other !is DbBackup) super.equals(other) else (
                other.serverId == serverId &&
                        other.name == name &&
                        other.source == source &&
                        other.size == size &&
                        other.inUse == inUse
                )
    }

    /**
     * Hashes exactly the five fields equals compares, so equal rows always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = serverId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + source
        result = 31 * result + size.hashCode()
        result = 31 * result + inUse.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    /**
     * Lists every constructor column but leaves out messageCount.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("DbBackup(")
        builder.append("serverId=")
        builder.append(serverId)
        builder.append(", source=")
        builder.append(source)
        builder.append(", name=")
        builder.append(name)
        builder.append(", size=")
        builder.append(size)
        builder.append(", date=")
        builder.append(date)
        builder.append(", type=")
        builder.append(type)
        builder.append(", expires=")
        builder.append(expires)
        builder.append(", inUse=")
        builder.append(inUse)
        builder.append(", trigger=")
        builder.append(trigger)
        builder.append(")")
        return builder.toString()
    }
}
