package sg.caltevia.tpg4gvoice.backup.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.dortatra.wcl.COMLibApp
import unnamed.AlternateKey

/**
 * Base class for server or local backup files.
 *
 * @param source Backup source.
 * @param name Name of the backup file.
 * @param size Size of the backup file.
 * @param date Backup date.
 * @param type Backup file type.
 * @param expires Expiration time.
 * @param isInUse Whether the Backup file is in use or not.
 * @param trigger Application that triggered the backup.
 */
@Keep
abstract class Backup(

    @AlternateKey("source")
    val source: Int,

    @AlternateKey("name")
    val name: String,

    @AlternateKey("size")
    var size: Long,

    @AlternateKey("date")
    var date: Long,

    @AlternateKey("type")
    val type: Int,

    @AlternateKey("expires")
    val expires: String,

    @AlternateKey("inUse")
    var isInUse: Boolean,

    @AlternateKey("trigger")
    var trigger: String

) : Parcelable {

    /**
     * Possible backup sources.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Source

    /**
     * Possible backup types.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Type2;

    /**
     * Instantiates a new backup based on the given parcel.
     *
     * @param parcel The parcel to read the backup attributes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readBoolean(),
        parcel.readString()!!
    )

    /**
     * Instantiates a new empty backup triggered by this application.
     */
    constructor() : this(
        0,
        "",
        0,
        0,
        0,
        "",
        false,
        COMLibApp.getContext().packageName
    )

    override fun describeContents(): Int = 0

    /**
     * Subclasses must call this first and then append their own fields, so their Parcel
     * constructors can read the base fields through super(parcel) before reading their own.
     */
    @CallSuper
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the Parcel constructor's reads exactly (int, string, long,
        // long, int, string, boolean, string). Reordering either side shifts every later field.
        // The reader's !! throws if a string comes back null.
        with(dest) {
            writeInt(source)
            writeString(name)
            writeLong(size)
            writeLong(date)
            writeInt(type)
            writeString(expires)
            writeBoolean(isInUse)
            writeString(trigger)
        }
    }

    /**
     * The closing "]" has no opening bracket here because subclasses prefix their own "Name["
     * before this text.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("source=")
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
        builder.append(isInUse)
        builder.append(", trigger=")
        builder.append(trigger)
        builder.append("]")
        return builder.toString()
    }
}
