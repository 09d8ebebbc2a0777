/*
 * Decides whether a chat peer matches search keywords. A peer with a stored contact is searched
 * through its matching number or email entry. A peer without one matches on its formatted display
 * name or, failing that, the username of its URI. Name matching requires every split keyword to be
 * found among the matcher's labels.
 */
package unnamed

import com.dortatra.wcl.URI

object ChatListSearchHelper {
    @JvmStatic
    fun matchesContact(uri: URI, keywords: String): Boolean {
        val contact = unnamed.getContactByUri(uri)
        return if (contact == null) {
            val displayName = ContactDisplayNameFormatter.DisplayNameParams()
                    .also { param ->
                        param.peer = uri
                        param.shouldUseMaybeString = false
                    }.let(ContactDisplayNameFormatter.Companion::formatDisplayName)
            matchesDisplayName(displayName.toString(), keywords) ||
                    matchesPeerPhoneNumber(uri, keywords)
        } else {
            // 先在号码中查找与 uri 对应的一项，找不到再在邮箱中查找
            val entry = contact.numbers
                    .find { uri == toUri(it) }
                    ?: contact.emails
                    .find { uri == toUri(it) }
            // entry is null when the uri matches no number or email; any non-null search result
            // counts as a match.
            ContactSearch.searchContact(
                    contact,
                    entry,
                    TextMatcher.splitWords(keywords),
                    true) != null
        }
    }

    @JvmStatic
    fun matchesPeerPhoneNumber(uri: URI, keywords: String): Boolean {
        val number = uri.username
        // A missing or empty username is logged and never matches.
        return if (number.isNullOrEmpty()) {
            UiLog.warn("ChatListSearchHelper", "matchesWithPeerPhoneNumber",
                    "matchesWithDisplayName. Invalid phone number!")
            false
        } else {
            return matchesDisplayName(number, keywords)
        }
    }

    @JvmStatic
    fun matchesDisplayName(displayName: String, keywords: String): Boolean {
        val matcher = TextMatcher.matchNormalized(
                displayName, TextMatcher.splitWords(keywords),
                2)
        val allKeywords = CollectionUtils2.toArrayList(TextMatcher.splitWords(keywords))
        // A null matcher result yields false.
        return matcher?.run {
            contacts.forEach { item ->
                val label = item.label
                // Each found label removes one keyword copy, so a repeated keyword needs its own
                // matching label; the block returns true as soon as the list empties.
                if (allKeywords.contains(label)) {
                    allKeywords.remove(label)
                    if (allKeywords.isEmpty())
                        return@run true
                }
            }
            allKeywords.isEmpty()
        } ?: false
    }

}
