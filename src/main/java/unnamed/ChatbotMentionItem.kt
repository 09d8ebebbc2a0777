/*
 * A parcelable mention entry for a chatbot, exposed through TransferItem with secondName as its
 * name and serviceId as its id.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatbotMentionItem(@JvmField val mainName: String, val secondName: String, val image: String, val serviceId: String) : TransferItem, Parcelable {

    /**
     * Computed once per instance from secondName. It is outside the constructor, so Parcelize does
     * not write it and it is rebuilt after unparcelling.
     */
    val parsedName: CharSequenceUiText = secondName.wrapSequence()

    override fun getName(): String = secondName
    override fun getId(): String = serviceId
    /**
     * Every mention reports the same fixed type.
     */
    override fun getType(): Int = 0
    override fun getAttachment(): LabelledParcelable = parsedName

}
