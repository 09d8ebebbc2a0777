package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatbotMentionItem(val mainName: String, val secondName: String, val image: String, val serviceId: String) : TransferItem, Parcelable {

    private val parsedName: CharSequenceUiText = secondName.wrapSequence()

    override val name: String = secondName
    override val id: String = serviceId
    override val type: Int = 0
    override val attachment: LabelledParcelable = parsedName

}
