/*
 * Predicate for chatbot mention suggestions. An item with an empty second name never matches.
 * Otherwise it matches if its main name matches the query, or if its second name does once one
 * leading at sign is removed.
 */
package unnamed

class PrefixStrippingFilter(
    private val matcher: MentionsSearchManager,
    private val query: String
) : Function1<ChatbotMentionItem, Boolean> {

    override fun invoke(item: ChatbotMentionItem): Boolean {
        if (item.secondName.isEmpty()) return false
        if (matcher.matchesQuery(item.mainName, query)) return true
        var value = item.secondName
        // Drop one leading at sign, in any of its variants
        for (symbol in AtSymbols.atSymbols) {
            val prefix = symbol.toString()
            if (value.startsWith(prefix)) {
                value = value.substring(prefix.length)
                break
            }
        }
        return matcher.matchesQuery(value, query)
    }
}
