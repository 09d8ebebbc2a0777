/*
 * Turns one regex match of an emoji code into its emoji while keeping any trailing separator;
 * EmojiProcessor.process passes this object to Regex.replace for each match.
 */
package unnamed

import kotlin.text.MatchResult

internal object EmojiMatchReplacer : Function1<MatchResult, CharSequence> {
    override fun invoke(match: MatchResult): CharSequence {
        val ends = EmojiTables.trailingSeparatorRegex.find(match.value)?.value
        var matchTrimmed = EmojiTables.trailingSeparatorRegex.replace(match.value, "")
        for (emoji in EmojiProcessor.emojiData) {
            // The first emoji in list order whose codes contain the trimmed text wins; if none
            // does, the trimmed code is returned as it was, with its separator put back.
            if (emoji.emojicode.contains(matchTrimmed)) {
                matchTrimmed = emoji.emoji
                break
            }
        }
        return matchTrimmed + (ends ?: "")
    }
}
