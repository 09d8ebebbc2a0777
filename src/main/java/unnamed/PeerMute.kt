/*
 * A peer's mute setting, mapped by Gson. Equality and hashing ignore isGroupChat and isChatbot,
 * and they skip expirationDate when the type is "indefinitely" or "off".
 */
package unnamed

import com.google.gson.annotations.SerializedName

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue

class PeerMute(
        @SerializedName("isGroupChat") val isGroupChat: Boolean,
        @SerializedName("isChatbot") val isChatbot: Boolean,
        @MuteValue.MuteType @SerializedName("type") val type: String,
        @SerializedName("isMutedForever") val isMutedForever: Boolean,
        @SerializedName("expirationDate") val expirationDate: String?) {
    override fun equals(other: Any?): Boolean {
        // Example: two "off" mutes with different expirationDate values are equal, while two mutes
        // of another type are equal only if their expirationDate values also match.
        return if (other !is PeerMute) false else
            type == other.type
                    && isMutedForever == other.isMutedForever
                    && (type == "indefinitely" || type == "off" || expirationDate == other.expirationDate)
    }

    override fun hashCode(): Int {
        // 1231 and 1237 are Java's Boolean.hashCode values. The date is mixed in only under the
        // same type rule as equals, so equal objects hash alike.
        var result = type.hashCode() * 31 + (if (isMutedForever) 1231 else 1237)
        if (type != "indefinitely" && type != "off") {
            result = result * 31 + (expirationDate?.hashCode() ?: 0)
        }
        return result
    }

    override fun toString(): String {
        return "PeerMute(isGroupChat=$isGroupChat, isChatbot=$isChatbot, type=$type, isMutedForever=$isMutedForever, expirationDate=$expirationDate)"
    }
}
