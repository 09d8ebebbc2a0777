/*
 * Gson-mapped holder of three peer flags, read through isChatbot, isGroupChat and isJunk();
 * equality and the hash depend on isJunk alone, so instances that differ only in the other two
 * flags are equal.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class JunkPeerSync(
    @field:SerializedName("isChatbot") val isChatbot: Boolean,
    @field:SerializedName("isGroupChat") val isGroupChat: Boolean,
    @field:SerializedName("isJunk") private val isJunk: Boolean
) {

    fun isJunk(): Boolean {
        return isJunk
    }

    override fun equals(other: Any?): Boolean = other is JunkPeerSync && isJunk == other.isJunk

    override fun hashCode(): Int = if (isJunk) 1231 else 1237

    override fun toString(): String = ToStringHelper.finish(StringBuilder().append("JunkPeerSync(isChatbot=").append(isChatbot).append(", isGroupChat=").append(isGroupChat).append(", isJunk="), isJunk, ")")
}
