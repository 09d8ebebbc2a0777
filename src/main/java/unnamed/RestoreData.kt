package unnamed

import android.net.Uri
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup

data class RestoreData(
    @field:JsonKey("uri") val uri: Uri,
    @field:JsonKey("config") val config: RestoreConfig,
    @field:JsonKey("info") val info: RestoreInfo,
    @field:JsonKey("backup") val backup: LocalBackup?,
    @field:JsonKey("trigger") val trigger: String,
    @field:JsonKey("progressEntries") val progressEntries: Boolean,
    @field:JsonKey("retries") val retries: Int
) {
  /**
   * Fills every field with an empty value: Uri.EMPTY, new config and info, no backup, empty
   * trigger, no progress entries, zero retries.
   */
  constructor() :
      this(Uri.EMPTY, RestoreConfig(), RestoreInfo(), null, "", false, retries = 0)
}
