/*
 * Maps a Chatbot to a ChatbotMentionItem, with uri and alias from the finder's summary and
 * description, and an empty image URL when the icon is null.
 */
package unnamed

class ChatbotItemMapper(val owner: MentionsSearchManager) : Function1<Chatbot, ChatbotMentionItem> {
    override fun invoke(chatbot: Chatbot): ChatbotMentionItem {
        val uri: String = owner.mentionsDetailFinder.getSummary(chatbot)
        val alias: String = owner.mentionsDetailFinder.getDescription(chatbot)
        val imageUrl: String = chatbot.icon ?: ""
        return ChatbotMentionItem(
                uri,
                alias,
                imageUrl,
                chatbot.serviceId)
    }
}
