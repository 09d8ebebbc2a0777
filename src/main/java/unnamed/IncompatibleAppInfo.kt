package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Package name and version code range that describe an incompatible app.
 */
data class IncompatibleAppInfo(@field:SerializedName("packageName") val packageName: String,
                               @field:SerializedName("minVersionCode") val minVersionCode: Long,
                               @field:SerializedName("maxVersionCode") val maxVersionCode: Long)
