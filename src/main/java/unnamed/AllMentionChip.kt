/*
 * Chip that mentions all chat participants. The Gson key uriChat holds the chat, the type code is
 * 2, and the label comes from a string resource.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.R

data class AllMentionChip(@SerializedName("uriChat")
                          val chat: URI) : TypedItem {

    override fun getType(): Int = 2

    override fun getIdentity(): LabelledParcelable = StringResUiText(R.string.mentions_all_participants)
}
