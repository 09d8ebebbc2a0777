package sg.caltevia.tpg4gvoice.backup.entities

import android.net.Uri
import unnamed.UiLog
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dortatra.wcl.COMLibApp
import unnamed.AlternateKey
import unnamed.BackupProviders
import unnamed.FileUtils
import unnamed.UriHandlerRegistry

/**
 * Local backup to read/write on the device.
 */
@Keep
class LocalBackup : Backup {

    /**
     * The uri alone identifies a local backup: equals and hashCode ignore every other field.
     */
    @AlternateKey("uri")
    val uri: Uri

    val isInSharedStorage: Boolean

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<LocalBackup> {

        /**
         * Retrieves the backup type from its name/extension.
         */
        @Backup.Type2
        private fun getBackupType(fileName: String): Int {
            // The first provider whose isValid accepts the extension sets the type, so provider
            // order settles overlaps. An unmatched extension logs a warning and yields 0.
            val extension = FileUtils.getFileExtension(fileName)
            for (provider in BackupProviders().providers) if (provider.isValid(extension))
                return provider.type
            UiLog.warn("BackupUtils", "getBackupType", "Failed to obtain type from extension: fileName=$fileName | extension=$extension")
            return 0
        }

        override fun createFromParcel(parcel: Parcel): LocalBackup =
            LocalBackup(parcel)

        override fun newArray(size: Int): Array<LocalBackup?> =
            arrayOfNulls(size)
    }

    /**
     * Instantiates a new backup based on the given parcel.
     *
     * @param parcel The parcel to read the local backup attributes.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // Read after super(parcel) has taken the base fields, in the same order writeToParcel
        // appends them: uri, then isInSharedStorage.
        uri = parcel.readParcelable(Uri::class.java.classLoader)!!
        isInSharedStorage = parcel.readBoolean()
    }

    /**
     * Instantiates a new local backup based on the data found in the corresponding Uri.
     *
     * @param uri Backup file Uri.
     * @param name Name of the backup file.
     * @param size Size of the backup file.
     * @param date Backup date.
     * @param type Backup file type.
     * @param expires Expiration time.
     * @param inUse Whether the Backup file is in use or not.
     * @param isInSharedStorage Whether the backup file is in shared storage or not.
     * @param trigger Application that triggered the backup.
     */
    constructor(
        uri: Uri,
        name: String = UriHandlerRegistry.getFileName(COMLibApp.getContext(), uri),
        size: Long   = UriHandlerRegistry.getFileSize(COMLibApp.getContext(), uri),
        date: Long   = UriHandlerRegistry.getLastModified(COMLibApp.getContext(), uri),
        type: Int    = getBackupType(name),
        expires: String = "",
        inUse: Boolean = false,
        isInSharedStorage: Boolean = true,
        trigger: String = COMLibApp.getContext().packageName
    ) : super(
        0,
        name, size, date, type,
        expires,
        inUse,
        trigger
    ) {
        // Source is fixed at 0 for local backups. Defaults for name, size and date are read
        // through the Uri, and type defaults from name, so passing a name also drives the type.
        this.uri = uri
        this.isInSharedStorage = isInSharedStorage
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // Exact class comparison, so a subclass instance never equals a LocalBackup.
            LocalBackup::class.java != other?.javaClass -> false
            uri != (other as LocalBackup).uri -> false
            else -> true
        }
    }

    override fun hashCode(): Int =
        uri.hashCode()

    override fun toString(): String =
        "LocalBackup[uri=$uri, isInSharedStorage=$isInSharedStorage, ${super.toString()}"

    /**
     * The base fields go first, then uri and isInSharedStorage, matching the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(uri, flags)
        dest.writeBoolean(isInSharedStorage)
    }
}
