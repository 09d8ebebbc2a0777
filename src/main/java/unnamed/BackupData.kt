package unnamed

/**
 * until may be absent, while id and date are required.
 */
data class BackupData(
    @JsonName("id") @NonNull2 val id: String,
    @JsonName("date") @NonNull2 val date: String,
    @JsonName("size") val size: Long,
    @JsonName("until") @Nullable2 val until: String?,
)
