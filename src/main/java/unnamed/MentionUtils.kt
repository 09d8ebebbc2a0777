@file:JvmName("MentionUtils")

package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.R

/**
 * Finds the start of the specified word. Returns the position where the word starts.
 */
fun findWordStart(text: CharSequence, end: Int): Int {
    // Scans backwards from end - 1; a line break or reaching the start without a prefix gives 0.
    // For "hi " + prefix + "bo" and end 6 the result is 4, the index after the prefix.
    var position = end - 1
    while (position >= 0) {
        val currentChar = text[position]
        if (currentChar == '\n' || currentChar == '\r') {
            return 0
        }
        if (isMentionPrefix(currentChar) && (position < 1 || isSeparator(text[position - 1]))) {
            return position + 1
        }
        position--
    }
    return 0
}

/**
 * Finds a mention of the provided name in the provided chat message from the provided start
 * index.
 *
 * - If the provided name starts with a mention prefix, the name followed by a space is searched
 *   from the index after the start point.
 * - If that could not be found, the name alone is searched from the start point.
 * - If a match was found and the character before it is a mention prefix, this is a valid
 *   mention that includes the prefix.
 * - If the match starts at index 0, it is a valid mention only when its first character is a
 *   mention prefix.
 * - Otherwise no mention is found.
 */
fun findMention(message: String, name: String, start: Int): BoundedCounter? {
    if (name.isEmpty()) {
        return null
    }

    // A prefixed name is first searched with a trailing space, from start + 1.
    var mentionIndex = if (startsWithMentionPrefix(name)) {
        message.indexOf("$name ", startIndex = start + 1)
    } else {
        -1
    }
    if (mentionIndex == -1) {
        mentionIndex = message.indexOf(name, startIndex = start)
    }
    if (mentionIndex < 0) {
        return null
    }

    // The range covers the prefix plus the name; a match at 4 for a 3-character name gives lower 3
    // and upper 7.
    if (mentionIndex > 0 && isMentionPrefix(message[mentionIndex - 1])) {
        val prefixIndex = mentionIndex - 1
        return BoundedCounter(prefixIndex, prefixIndex + name.length + 1, getMentionEnd(message, prefixIndex, true))
    }
    // At index 0 the name itself must begin with the prefix, so the range is the name alone.
    if (mentionIndex == 0 && isMentionPrefix(message[mentionIndex])) {
        return BoundedCounter(mentionIndex, mentionIndex + name.length, getMentionEnd(message, mentionIndex, true))
    }
    return null
}

/**
 * Finds the provided name in the provided message from the provided start index.
 *
 * @param message Source message to search the name in.
 * @param name    The name to be searched for.
 * @param start   The starting index to search from.
 * @param finish  `true` returns the first match as it is; `false` only accepts a match that is
 *                preceded by a mention prefix and keeps searching further along the message.
 * @return The range of the match, or `null` if no accepted match was found.
 */
fun findMentionFrom(message: String, name: String, start: Int,
                    finish: Boolean): BoundedCounter? {
    val index = message.indexOf(name, startIndex = start)
    if (finish) {
        return BoundedCounter(index, index + name.length, getMentionEnd(message, index, true))
    } else {
        if (index > 0 && isMentionPrefix(message[index - 1])) {
            return BoundedCounter(index, index + name.length, getMentionEnd(message, index, false))
        }
        if (index >= 0) {
            // An unprefixed match is skipped and the search resumes one character after it.
            return findMentionFrom(message, name, index + 1, false)
        }
    }
    return null
}

/**
 * Returns the index two positions ([whole] set) or one position after [index], capped at the
 * last index of [message].
 */
private fun getMentionEnd(message: CharSequence, index: Int, whole: Boolean): Int {
    // Capping keeps the result inside the text; index 8 with whole set in a 10-character message
    // gives 9, not 10.
    return if (whole) {
        (index + 2).coerceAtMost(message.length - 1)
    } else {
        (index + 1).coerceAtMost(message.length - 1)
    }
}

/**
 * Returns the lazily initialised text held by [AtSymbols].
 */
fun getAtSymbolsText(): String {
    return AtSymbols.atString
}

/**
 * Checks if the provided char is a mention prefix. Obtained from [AtSymbols].
 */
fun isMentionPrefix(character: Char): Boolean {
    return character in AtSymbols.atSymbols
}

/**
 * Checks if the provided char is an empty space, line feed or carriage return.
 * These characters are used to separate text fields in a message.
 */
fun isSeparator(character: Char): Boolean {
    return when (character) {
        ' ', '\n', '\r' -> true
        else            -> false
    }
}

/**
 * Checks if a provided character sequence starts with a mention prefix.
 */
fun startsWithMentionPrefix(text: CharSequence): Boolean {
    return AtSymbols.atSymbols.any { text.startsWith(it) }
}

fun findWordBoundary(text: CharSequence, index: Int, after: Boolean): Boolean {
    return if (after) {
        // With after set, the end of the text counts as a boundary; otherwise index equal to the
        // length is rejected before reading.
        index == text.count() || text[index] == ' '
    } else {
        index < text.count() && text[index] == ' '
    }
}

/**
 * Group 1 never returns -1; group 0 and any other group return -1 when there are no mentions.
 */
fun getMentionState(group: Int, hasMentions: Boolean, noMentions: Boolean, noSingleChoice: Boolean): Int {
    return when (group) {
        0 -> if (hasMentions) 1 else -1
        1 -> if (!noMentions) {
            when {
                hasMentions && noSingleChoice -> 3
                hasMentions -> 1
                else -> 4
            }
        } else {
            when {
                hasMentions && noSingleChoice -> 0
                !hasMentions -> 4
                else -> 2
            }
        }
        else -> when {
            !hasMentions -> -1
            !noMentions -> 1
            else -> 2
        }
    }
}

/**
 * Retrieves the display name to use on the client side mention for the provided [uri].
 * [use] is passed to the display name formatter as its "(Maybe) " flag.
 *
 * 1. If the peer is a group-chat URI, the `all` mentions label is returned.
 * 2. Otherwise the display name formatter builds the name from the peer and its contact.
 */
fun getDisplayName(context: Context, uri: URI, use: Boolean = false): String {
    if (GroupChatUtils.isGroupChatURI(uri)) {
        return context.getString(R.string.mentions_label_all)
    }
    val contact = unnamed.getContactByUri(uri)
    return ContactDisplayNameFormatter().buildDisplayName(ContactDisplayNameFormatter.DisplayNameParams().apply {
        peer = uri
        this.contact = contact
        shouldUseMaybeString = use
    }).toString()
}

/**
 * Retrieves the server-side mention string to be used for the provided [peer].
 *
 * 1. If the peer is a group-chat URI, `All` is returned.
 * 2. If the peer's alias has text, it is used.
 * 3. Otherwise the peer's username is used.
 */
private fun getAliasOrUsername(peer: URI): String {
    return when {
        GroupChatUtils.isGroupChatURI(peer)  -> "All"
        peer.alias.hasText() -> peer.alias
        else                                 -> peer.username
    }
}

/**
 * Replaces, for each participant in order, the first mention found after the previous
 * replacement. With [isOutgoing] set the alias or username is replaced by the display name,
 * otherwise the display name is replaced by the alias or username.
 */
fun replaceMentions(context: Context, participants: List<URI>, originalMessage: CharSequence, isOutgoing: Boolean): CharSequence {
    val replacedString = SpannableStringBuilder(originalMessage)
    var startIndex = 0
    participants.forEach {
        // Outgoing text swaps alias or username for the display name; incoming text does the
        // reverse.
        val replacementToken = if (isOutgoing) getAliasOrUsername(it) else getDisplayName(context, it)
        val replacement = if (isOutgoing) getDisplayName(context, it) else getAliasOrUsername(it)
        val range = findMentionFrom(replacedString.toString(), replacementToken, startIndex, false)
        if (range != null) {
            replacedString.replace(range.lower, range.upper, replacement)
            // The next search starts one past the start of this match, not past the replacement,
            // so each participant must be mentioned after the one before.
            startIndex = range.current
        }
    }
    // Participants with no mention found leave both the text and the search start unchanged.
    return replacedString
}
