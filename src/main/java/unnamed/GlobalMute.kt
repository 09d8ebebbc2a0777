/*
 * Gson-mapped global mute setting whose type decides whether its expiration date counts in
 * comparisons.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GlobalMute(
        @SerializedName("type")
    val type: String,
        @SerializedName("isMutedForever")
    private val isMutedForever: Boolean,
        @SerializedName("expirationDate")
    val expirationDate: String?,
    ) {

    // The expiration date only counts for mutes that are neither indefinite nor off
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GlobalMute
        // Type and isMutedForever must match in every case.
        if (type != other.type || isMutedForever != other.isMutedForever) return false
        if (type != "indefinitely" && type != "off") {
            return expirationDate == other.expirationDate
        }
        return true
    }

    /**
     * Mirrors equals so that equal mutes hash alike: two "off" mutes with different expiration
     * dates compare equal and also skip the date here.
     */
    override fun hashCode(): Int {
        var result = type.hashCode() * 31 + isMutedForever.hashCode()
        if (type != "indefinitely" && type != "off") {
            result = result * 31 + (expirationDate?.hashCode() ?: 0)
        }
        return result
    }
}
