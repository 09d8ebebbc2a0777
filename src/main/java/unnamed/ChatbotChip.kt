/*
 * A chip entry shown as a typed item with type 0. Its identity is its wrapped name. Two chips are
 * equal when their name and service id match, whatever their span or encoded image.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ChatbotChip(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("serviceId") val serviceId: String,
    @field:SerializedName("span") var span: EmojiImageSpan?,
    @field:SerializedName("spanImageEncoded") var spanImageEncoded: String?
) : TypedItem {

    companion object {
        const val TYPE = 0
    }

    override fun getType(): Int = TYPE

    override fun getIdentity(): LabelledParcelable = name.wrapSequence()

    /**
     * Equality leaves out span and spanImageEncoded. A chip that only gains its image still equals
     * the one before, and hashCode follows the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ChatbotChip) return false
        return name == other.name && serviceId == other.serviceId
    }

    override fun hashCode(): Int {
        return 31 * name.hashCode() + serviceId.hashCode()
    }
}
