package unnamed

/**
 * Package name and version code range that describe an incompatible app.
 */
data class IncompatibleAppInfo(@field:SerializedKey("packageName") val packageName: String,
                               @field:SerializedKey("minVersionCode") val minVersionCode: Long,
                               @field:SerializedKey("maxVersionCode") val maxVersionCode: Long)
