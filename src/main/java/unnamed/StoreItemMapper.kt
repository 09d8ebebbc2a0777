package unnamed

class StoreItemMapper(private val store: ChatbotCollector, private val query: String) : (StickerMessageItem) -> ChatbotContactItem {
    /**
     * Takes the first field that contains the query: nickname, phone number, email, then
     * description. Only the phone match is case-sensitive. With no match the nickname is used.
     */
    override fun invoke(storeItemChatbot: StickerMessageItem): ChatbotContactItem {
        //Retrieve the chatbot entry for the item (the search only returns bots the catalog knows)
        val chatbot = ChatbotUtils.getChatbot(storeItemChatbot.itemUri)!!

        //Extract the name of the chatbot to use as display name
        val aliasName = if (chatbot.nickname.hasText() && chatbot.nickname!!.contains(query, true)) {
                chatbot.nickname
            } else if (chatbot.phoneNumber.hasText() && chatbot.phoneNumber!!.contains(query)) {
                chatbot.phoneNumber
            } else if (chatbot.emailAddress.hasText() && chatbot.emailAddress!!.contains(query, true)) {
                // The "mailto:" prefix is removed only when the email is the match.
                chatbot.emailAddress!!.removePrefix("mailto:")
            } else if (chatbot.description.hasText() && chatbot.description!!.contains(query, true)) {
                chatbot.description
            } else {
                chatbot.nickname
            }

        // A null name becomes an empty string.
        return ContactItemFactory.createChatbotItem(storeItemChatbot.itemUri, false, aliasName ?: "") as ChatbotContactItem
    }
}
