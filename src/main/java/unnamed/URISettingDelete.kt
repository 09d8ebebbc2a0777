/*
 * Gson-mapped pair of a URI network format and a network ID.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class URISettingDelete(
        @field:SerializedName("uriNetworkFormat") val uriNetworkFormat: String,
        @field:SerializedName("networkId") val networkId: String
)
