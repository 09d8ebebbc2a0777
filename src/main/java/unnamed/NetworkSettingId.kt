/*
 * Gson-serializable id with an optional URI. hasNoUri is true exactly when uri is null, which is
 * the default.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.URI
import kotlin.jvm.JvmOverloads

data class NetworkSettingId @JvmOverloads constructor(
        @SerializedName("id") val id: String,
        @SerializedName("uri") val uri: URI? = null) {
    val hasNoUri: Boolean
        get() = uri == null
}
