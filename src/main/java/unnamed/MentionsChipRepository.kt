/*
 * Stores a conversation's mention chips in PeerSettingsManager and rebuilds them on load. Loading
 * first reads three per-kind keys: the all-mention chip, the participant list and one chatbot
 * chip. It returns whatever those keys yield, and reads the combined PREFERENCE_CHAT_MENTIONS list
 * only when none of them yields a chip; in that list, numeric type codes select the chip class.
 * Saving removes the per-kind keys and writes only the combined list, using the codes the loader
 * expects, so after any save the combined key is the only source.
 */
package unnamed

import android.graphics.BitmapFactory
import android.util.Base64
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager

class MentionsChipRepository : ConversationStore {

    override fun loadMessages(conversationId: ConversationId): List<TypedItem> {
        val chipsList = mutableListOf<TypedItem>()
        // Only this key gets the custom ConversationUriDeserializer, which is given the
        // conversation id.
        PeerSettingsManager.getInstance().getString(conversationId, "PREFERENCE_CHAT_ALL_CHIP", null)
            ?.takeIf { it.hasText() }?.let {
            val gson = GsonBuilder()
                .registerTypeAdapter(AllMentionChip::class.java, ConversationUriDeserializer(conversationId))
                .create()

            val allMentionChip = gson.fromJson(it, AllMentionChip::class.java)
            chipsList.add(allMentionChip)
        }

        PeerSettingsManager.getInstance().getString(conversationId, "PREFERENCE_CHAT_PARTICIPANTS_CHIPS", null)
            ?.takeIf { it.hasText() }?.let {
            // The anonymous TypeToken subclass keeps the List element type, which Gson needs to
            // build ParticipantChip items.
            val participants = Gson().fromJson<List<ParticipantChip>>(
                it,
                object : TypeToken<List<ParticipantChip>>() {}.type
            )
            chipsList.addAll(participants)
        }

        PeerSettingsManager.getInstance().getString(conversationId, "PREFERENCE_CHAT_CHATBOT_CHIPS", null)
            ?.takeIf { it.hasText() }?.let {
            // This key holds one ChatbotChip object; when its Base64 image is present, it is
            // decoded to a bitmap and wrapped in an EmojiImageSpan as the chip's span.
            val chatbotChip = Gson().fromJson(it, ChatbotChip::class.java)
            if (chatbotChip.spanImageEncoded.hasText()) {
                val byteArray = Base64.decode(chatbotChip.spanImageEncoded!!, Base64.DEFAULT)
                val bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                val emojiImageSpan = EmojiImageSpan(COMLibApp.getContext(), bmp)
                chatbotChip.span = emojiImageSpan
            }
            chipsList.add(chatbotChip)
        }

        // Per-kind results win: the combined key is ignored whenever any per-kind key yields a
        // chip.
        if (chipsList.isNotEmpty()) {
            return chipsList
        }

        PeerSettingsManager.getInstance().getString(conversationId, "PREFERENCE_CHAT_MENTIONS", null)
            ?.takeIf { it.hasText() }?.let {
            val result: List<MentionsSaverData> =
                Gson().fromJson(it, object : TypeToken<List<MentionsSaverData>>() {}.type)
            // A stored empty list falls through to the empty result below.
            if (result.isNotEmpty()) {
                result.forEach { mentionsSaverData ->
                    when (mentionsSaverData.type) {
                        // Type 0 is a chatbot chip; the span is rebuilt from the stored image, or
                        // left null without one, and the encoded text is kept either way so a
                        // later save writes it back.
                        0 -> {
                            if (mentionsSaverData.spanImageEncoded.hasText()) {
                                val byteArray = Base64.decode(mentionsSaverData.spanImageEncoded!!, Base64.DEFAULT)
                                val bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                                val emojiImageSpan =
                                    EmojiImageSpan(COMLibApp.getContext(), bmp)
                                chipsList.add(
                                    ChatbotChip(
                                        mentionsSaverData.name!!,
                                        mentionsSaverData.serviceId!!,
                                        emojiImageSpan,
                                        mentionsSaverData.spanImageEncoded
                                    )
                                )
                            } else chipsList.add(
                                ChatbotChip(
                                    mentionsSaverData.name!!,
                                    mentionsSaverData.serviceId!!,
                                    null,
                                    mentionsSaverData.spanImageEncoded
                                )
                            )
                        }
                        // Type 1 needs both name and uri; if either is missing, the non-null
                        // assertion throws.
                        1 -> chipsList.add(
                            ParticipantChip(
                                mentionsSaverData.name!!,
                                mentionsSaverData.uri!!
                            )
                        )
                        // Type 2 restores the all-mention chip from its stored uri.
                        2 -> chipsList.add(AllMentionChip(mentionsSaverData.uri!!))
                        else -> UiLog.logAssertException(IllegalArgumentException("Unknown type of IMentionsChip= $mentionsSaverData"))
                    }
                }
                return chipsList
            }
        }

        // Reached when no key yields any chip.
        return emptyList()
    }

    override fun saveMessages(
        conversationId: ConversationId,
        mentionsChipsList: List<TypedItem>
    ) {
        // Every save clears the per-kind keys that load reads first; an empty list clears the
        // combined key too.
        PeerSettingsManager.getInstance()
            .removeSettingsByUriAndKey(conversationId, "PREFERENCE_CHAT_ALL_CHIP")
        PeerSettingsManager.getInstance()
            .removeSettingsByUriAndKey(conversationId, "PREFERENCE_CHAT_CHATBOT_CHIPS")
        PeerSettingsManager.getInstance()
            .removeSettingsByUriAndKey(conversationId, "PREFERENCE_CHAT_PARTICIPANTS_CHIPS")
        // With nothing to store, the combined key is removed too, so the next load returns an
        // empty list.
        if (mentionsChipsList.isEmpty()) {
            PeerSettingsManager.getInstance()
                .removeSettingsByUriAndKey(conversationId, "PREFERENCE_CHAT_MENTIONS")
            return
        }
        val mentionChipSaveList = mutableListOf<MentionsSaverData>()
        // These codes must match loadMessages: ChatbotChip is 0, ParticipantChip is 1 and
        // AllMentionChip is 2, with chat stored as uri; other chip kinds are logged and left out.
        mentionsChipsList.forEach { mentionChip ->
            when (mentionChip) {
                is ParticipantChip ->
                    mentionChipSaveList.add(
                        MentionsSaverData(
                            type = 1,
                            uri = mentionChip.uri,
                            name = mentionChip.name
                        )
                    )
                is ChatbotChip ->
                    mentionChipSaveList.add(
                        MentionsSaverData(
                            type = 0,
                            name = mentionChip.name,
                            serviceId = mentionChip.serviceId,
                            spanImageEncoded = mentionChip.spanImageEncoded
                        )
                    )
                is AllMentionChip ->
                    mentionChipSaveList.add(MentionsSaverData(type = 2, uri = mentionChip.chat))
                else ->
                    UiLog.logAssertException(IllegalArgumentException("Unknown type of IMentionsChip= $mentionChip"))
            }
        }

        // Serialized with the same List<MentionsSaverData> type the loader uses, so a save
        // round-trips; e.g. a ParticipantChip is stored as type 1 with its uri and name.
        val json = Gson().toJson(
            mentionChipSaveList,
            object : TypeToken<List<MentionsSaverData>>() {}.type
        )
        PeerSettingsManager.getInstance().putString(conversationId, "PREFERENCE_CHAT_MENTIONS", json)
    }

}
