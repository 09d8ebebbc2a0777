package unnamed

/**
 * until may be absent, while id and date are required.
 */
data class BackupData(
    @JsonName("id") @androidx.annotation.NonNull val id: String,
    @JsonName("date") @androidx.annotation.NonNull val date: String,
    @JsonName("size") val size: Long,
    @JsonName("until") @androidx.annotation.Nullable val until: String?,
)
