/*
 * Holds one backup entry whose fields Gson fills from the named JSON keys; only until may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BackupData(
    @SerializedName("id") @androidx.annotation.NonNull val id: String,
    @SerializedName("date") @androidx.annotation.NonNull val date: String,
    @SerializedName("size") val size: Long,
    @SerializedName("until") @androidx.annotation.Nullable val until: String?,
)
