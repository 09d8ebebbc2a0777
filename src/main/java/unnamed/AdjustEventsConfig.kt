/*
 * Gson-mapped settings holder with a token, a production-environment flag and a string-to-string
 * event map, all defaulting to empty or false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AdjustEventsConfig (
    val token: String = "",

    @SerializedName("is_production_environment")
    val isProductionEnvironment: Boolean = false,

    @SerializedName("events")
    val adjustEvents: Map<String, String> = hashMapOf()
)
