/*
 * Holds one emoji record for Gson, with each field bound to the JSON key of the same name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Emoji(
        @SerializedName("emoji") val emoji: String,
        @SerializedName("description") val description: String,
        @SerializedName("tags") val tags: List<String>,
        @SerializedName("emojicode") val emojicode: List<String>
)
