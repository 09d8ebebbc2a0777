package sg.caltevia.tpg4gvoice.backup.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.backup.database.DbBackup
import unnamed.AlternateKey

@Keep
class ServerBackup : Backup {

    /**
     * The server-assigned ID alone identifies a server backup for equals and hashCode.
     */
    @AlternateKey("serverId")
    val serverId: String

    companion object CREATOR : Parcelable.Creator<ServerBackup> {

        override fun createFromParcel(parcel: Parcel): ServerBackup =
            ServerBackup(parcel)

        override fun newArray(size: Int): Array<ServerBackup?> =
            arrayOfNulls(size)
    }

    /**
     * Instantiates a new backup based on the given parcel.
     *
     * @param parcel The parcel to read the server backup attributes.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // Read last, after super(parcel) has taken the base fields, matching writeToParcel.
        serverId = parcel.readString()!!
    }

    /**
     * Instantiates a new server backup.
     *
     * @param id Backup ID assigned by the server.
     * @param name Name of the backup file.
     * @param size Size of the backup file.
     * @param date Backup date.
     * @param type Backup file type.
     * @param expires Expiration time.
     * @param inUse Whether the Backup file is in use or not.
     * @param trigger Application that triggered the backup.
     */
    constructor(
        id: String,
        name: String = "",
        size: Long   = 0,
        date: Long   = 0,
        type: Int    = 0,
        expires: String = "",
        inUse: Boolean = false,
        trigger: String = COMLibApp.getContext().packageName
    ) : super(
        1,
        name, size, date, type, expires, inUse, trigger
    ) {
        // Source is fixed at 1 here and 0 in LocalBackup, which is what separates server copies
        // from local ones.
        serverId = id
    }

    /**
     * Two entries with the same serverId are equal even when name, size or inUse differ, unlike
     * DbBackup, which also compares those fields.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            ServerBackup::class.java != other?.javaClass -> false
            serverId != (other as ServerBackup).serverId -> false
            else -> true
        }
    }

    override fun hashCode(): Int =
        serverId.hashCode()

    /** The row of this backup in the BACKUP table. */
    fun toDbBackup(): DbBackup = DbBackup(serverId, source, name, size, date, type, expires, isInUse, trigger)

    override fun toString(): String =
        "ServerManager[serverId=$serverId, ${super.toString()}"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(serverId)
    }
}
