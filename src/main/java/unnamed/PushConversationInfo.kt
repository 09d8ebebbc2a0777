package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushConversationInfo(
    val conversationInfoId: String, // conversation id
    val conversationType: Int // type of conversation
) : Parcelable
