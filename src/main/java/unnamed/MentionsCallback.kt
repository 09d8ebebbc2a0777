package unnamed

/**
 * Inserts the chip of a chatbot mention once its icon and name are known (MentionsProcessor
 * hands it to its MessageHandler), then reports the mention like the other mention types: the
 * picked one when a selector suffix was typed, else the mentions the text now holds.
 */
class MentionsCallback(private val mention: ChatbotMentionItem,
                       private val processor: MentionsProcessor,
                       private val text: CharSequence,
                       private val selectingMentionSuffix: Boolean,
                       private val nameSuffix: CharSequence,
                       private val sameContent: Boolean,
                       private val newMessage: Boolean) : MessageHandler.Callback {

    override fun onResult(chatbotIcon: EmojiImageSpan?, chatbotName: String?) {
        val name = if (chatbotName.isNullOrEmpty()) mention.mainName else chatbotName
        processor.insertMention(text, ChatbotChip(name, mention.serviceId, chatbotIcon, null), 0)
        if (selectingMentionSuffix) {
            processor.notifySelectedMention(mention, nameSuffix)
        } else {
            processor.notifyUpdatedMentions(text, sameContent, newMessage)
        }
    }

    override fun onComplete() = Unit
}
