/*
 * Immutable record of seven fields that Gson reads and writes under keys equal to the property
 * names. Every field has a default, so the class can also be built with no arguments.
 */
package unnamed

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates

data class BackupData2(
        @SerializedName("uri")
        val uri: Uri = Uri.EMPTY,
        @SerializedName("config")
        val config: BackupConfig = BackupConfig(),
        @SerializedName("source")
        val source: Int = 0,
        @SerializedName("estimates")
        val estimates: BackupEstimates = BackupEstimates(),
        @SerializedName("trigger")
        val trigger: String = "",
        @SerializedName("progressEntries")
        val progressEntries: Boolean = false,
        @SerializedName("retries")
        val retries: Int = 0) {

    /**
     * Replaces the generated data-class text but prints the name BackupData rather than
     * BackupData2, and lists all seven fields in declaration order.
     */
    override fun toString(): String =
            "BackupData(uri=$uri, config=$config, source=$source, estimates=$estimates, trigger=$trigger, progressEntries=$progressEntries, retries=$retries)"
}
