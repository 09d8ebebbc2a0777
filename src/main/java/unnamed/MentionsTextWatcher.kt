/*
 * Tracks a mention term being typed in an editable field. onTextChanged records where the latest
 * change began and how many characters it inserted. afterTextChanged uses those two values to find
 * the term that ends at the changed region, then either tells the listener the mention is cleared
 * or passes it the term, a mention state and the term's start. Both callbacks return at once while
 * enabled is true.
 */
package unnamed

import android.text.Editable

class MentionsTextWatcher(
    val listener: MentionsListener,
    val allowSpaces: Boolean,
    val allowLines: Boolean,
    val maxTermLength: Int,
    val trimLeading: Boolean
) : ToggleTextWatcher() {

    /**
     * start and count carry the last onTextChanged values into afterTextChanged, which has no
     * position arguments of its own.
     */
    var start = 0
    var count = 0

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (enabled) return

        this.start = start
        this.count = count

    }

    override fun afterTextChanged(editable: Editable?) {
        if (enabled) return

        val start = start
        val count = count

        UiLog.debug("MentionsTextWatcher", "afterTextChanged", "text = $editable, start = $start, count = $count")

        val text = editable ?: ""
        if (text.isEmpty()) {
            listener.onMentionCleared()
        } else {
            // Clamped so subSequence stays in range: start 3 and count 5 on 6 characters give end
            // 6, not 8.
            val end = (start + count).coerceAtMost(text.length)
            val newText = text.subSequence(start, end)

            // The inserted text counts as a mention only if some space-separated piece after the
            // first passes startsWithMentionPrefix; for "hi @bo" the pieces are "hi" and "@bo",
            // and only "@bo" is tested.
            val isMention = newText.isNotEmpty() && newText.split(' ').drop(1).any(::startsWithMentionPrefix)

            val termStart = if (!isMention) {
                // Start of the word ending at the cursor
                unnamed.findWordStart(text, end)
            } else {
                // Find previous mention
                unnamed.findWordStart(text, 1 + start)
            }

            val term = text.subSequence(termStart, end)
            UiLog.debug("MentionsTextWatcher", "handleText", "term = $term")

            // The branches are tried in order and the first that holds wins, so the
            // getMentionState lookup runs only when none of the clearing cases apply.
            when {
                // Likely pressed space bar
                term.startsWith(' ') -> listener.onMentionCleared()
                // __..MENTION.. && "@homer"[|] --> "|@homer"
                termStart > 1 && !unnamed.isMentionPrefix(text[termStart - 2]) -> listener.onMentionCleared()
                // In case of mentioning first word of message but not separated by white space
                termStart == 1 && !unnamed.startsWithMentionPrefix(text) -> listener.onMentionCleared()
                // First word shorter than the required length
                termStart == 0 && term.trimmedString.length < maxTermLength -> listener.onMentionCleared()
                else -> {
                    // Discover desired state
                    val mentionState = unnamed.getMentionState(termStart, allowSpaces, trimLeading, allowLines)
                    // A state of -1 from getMentionState means the change is ignored and any open
                    // mention is cleared.
                    if (mentionState == -1) {
                        UiLog.debug("MentionsTextWatcher", "handleText", "Ignoring text change")
                        listener.onMentionCleared()
                    } else {
                        listener.onMentionTermChanged(term, mentionState, termStart)
                    }
                }
            }
        }
    }
}
