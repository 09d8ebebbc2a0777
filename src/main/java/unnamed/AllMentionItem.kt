/*
 * Stands for mentioning everyone in a chat: the id and name are fixed to "All", the type is 2 and
 * the attachment is the all-mentions label string resource.
 */
package unnamed

import com.dortatra.wcl.URI
import kotlinx.parcelize.Parcelize
import sg.caltevia.tpg4gvoice.R

@Parcelize
data class AllMentionItem(val chat: URI) : TransferItem {
    val label: LabelledParcelable = StringResUiText(R.string.mentions_label_all)

    private val type: Int = 2
    private val itemId: String = "All"
    private val itemName: String = "All"

    override fun getId(): String = itemId

    override fun getName(): String = itemName

    override fun getType(): Int = type

    override fun getAttachment() = label
}
