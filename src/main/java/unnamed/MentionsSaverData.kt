/*
 * Gson-serializable mention record; each property maps to the same-named JSON key, and only type
 * is required.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.URI

data class MentionsSaverData(
    @SerializedName("type")
    val type: Int,
    @SerializedName("uri")
    val uri: URI? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("serviceId")
    val serviceId: String? = null,
    @SerializedName("spanImageEncoded")
    var spanImageEncoded: String? = null,
)
