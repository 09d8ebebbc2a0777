/*
 * Holds what a restore needs under fixed Gson field names, so a saved copy can be read back into
 * this class.
 */
package unnamed

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup

data class RestoreData(
    @field:SerializedName("uri") val uri: Uri,
    @field:SerializedName("config") val config: RestoreConfig,
    @field:SerializedName("info") val info: RestoreInfo,
    @field:SerializedName("backup") val backup: LocalBackup?,
    @field:SerializedName("trigger") val trigger: String,
    @field:SerializedName("progressEntries") val progressEntries: Boolean,
    @field:SerializedName("retries") val retries: Int
) {
  /**
   * Gives Gson a no-argument constructor with empty defaults, so fields missing from the JSON keep
   * these values.
   */
  constructor() :
      this(Uri.EMPTY, RestoreConfig(), RestoreInfo(), null, "", false, retries = 0)
}
