/*
 * Forwards composer text changes to the composer listener and drives the mentions processor.
 * onTextChanged compares the editor's current content with the processor's stored snapshots. It
 * then resolves a pending mention query, completes a mention when a selector suffix is typed, or
 * starts an asynchronous mention search. mentionInserted and lastMentionQuery are shared with
 * ChatInputFragment and are reset after each processed change. onReset either wipes processor
 * state or reapplies mention spans.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.dortatra.wcl.GroupChatUtils
import kotlin.math.abs

open class ComposerMentionsWatcher(val composer: ChatInputFragment) : ComposerTextListener {

    override fun onTextChanged(text: CharSequence, start: Int, count: Int) {
        val diff = composer
        val cl = diff.composerListener
        val proc = diff.mentionsProcessor
        // Both the listener and the processor are required; this early return also leaves
        // mentionInserted and lastMentionQuery untouched.
        if (cl == null || proc == null) return


        val isGroup: Boolean = GroupChatUtils.isGroupChatURI(diff.conversationUri)
        // Group chats pass start through as the query type; one-to-one chats always use 4. For
        // example, start 2 in a one-to-one chat gives type 4.
        val type = if (isGroup) start else 4

        // One-to-one changes are forwarded only for start 4, 3 or 0; start 1 there triggers
        // onReset instead.
        if (isGroup || start == 4 || start == 3 || start == 0) {
            cl.onTextChanged(text, type, count)
        } else {
            cl.onReset()
        }

        // A copy of the editor's full content, compared against the processor's snapshot below.
        val txt = SpannableStringBuilder(diff.messageEditText.text)

        val lastQuery = diff.lastMentionQuery
        val mentionInserted = diff.mentionInserted

        // The labelled run lets return@l skip to the state reset at the end.
        run l@{
            if (!proc.active) {
                return@l
            }

            var removed = false

            // Set only when no query is pending: true when the previous text was longer, for
            // example 5 characters before and 4 now.
            if (lastQuery.isEmpty()) {
                removed =
                    proc.previousProcessingText.toString().length > text.toString().length
            }

            val equals =
                proc.textBuilder.toString().equals(txt.toString(), ignoreCase = true)


            var changed = false

            // After an inserted mention, changed stays false; otherwise a length jump over one
            // counts, such as 10 to 13, while typing one character does not.
            if (!mentionInserted) {
                val diffLength =
                    abs(proc.textBuilder.toString().length - txt.toString().length)
                changed = diffLength > 1
            }

            // Snapshots are replaced only after the comparisons above, so those comparisons see
            // the previous values.
            proc.textBuilder.clear().append(txt)
            proc.previousProcessingText.clear().append(text)

            proc.notifyUpdatedMentions(txt, equals, !removed && changed && equals)

            // With a pending query, the listener whose id matches it is processed, and listeners
            // are cleared whether or not one matched.
            if (proc.listeners.isNotEmpty() && lastQuery.isNotEmpty()) {

                val item: TransferItem? =
                    proc.listeners.firstOrNull { it.getId() == lastQuery }


                if (item != null) {
                    proc.processMention(
                        txt,
                        item,
                        count,
                        false,
                        end = equals
                    )
                }



                proc.listeners.clear()
            } else if (!(proc.listeners.size != 1 || removed || equals || text.length == txt.length)) {
                var suffix = ""

                // suffix becomes the last typed character if selectorSuffixes contains it, else
                // stays empty.
                if (text.isNotEmpty()) {
                    val suffixIndex =
                        proc.selectorSuffixes.indexOf(text.last().toString())

                    suffix = proc.selectorSuffixes
                        .getOrNull(suffixIndex) ?: suffix
                }

                if (suffix.isNotEmpty()) {

                    val idk = proc.listeners.firstOrNull()
                    if (idk != null) {
                        // A negative count is clamped to 0 before searching for the word start.
                        val offset = if ((count) < 0) {
                            0
                        } else {
                            count
                        }

                        val index =
                            unnamed.findWordStart(txt, offset)

                        // A space suffix is passed as an empty string; any other suffix is passed
                        // as is.
                        val curl = if (suffix == " ") "" else suffix

                        proc.processMention(
                            txt,
                            idk,
                            index,
                            true,
                            curl,
                            equals
                        )

                    }

                    proc.listeners.clear()
                    return@l
                }

                proc.dataSource.searchMentions(
                    query = text.toString(),
                    queryType = type,
                    callback = MentionsSearchCallback(
                        proc,
                        removed,
                        equals,
                        changed,
                        txt
                    )
                )

            } else {
                // Skips the search when the content is unchanged ignoring case and listeners
                // already exist.
                if (equals && proc.listeners.isNotEmpty()) {
                    UiLog.debug(
                        "MentionsTextProcessor",
                        "processText",
                        "No new info. Ignoring"
                    )
                } else {
                    proc.dataSource.searchMentions(
                        query = text.toString(),
                        queryType = type,
                        callback = MentionsSearchCallback(
                            proc, removed, equals, changed,
                            txt
                        )
                    )
                }

            }
        }

        // Runs after every path through the labelled block, including the return@l exits.
        composer.mentionInserted = false
        composer.lastMentionQuery = ""
    }

    /**
     * Clears mentionInserted and resets the listener. An empty editor with a non-empty subject
     * wipes all processor state; otherwise spans are rebuilt from proc.mentions.
     */
    override fun onReset() {
        val composer = composer
        val cl = composer.composerListener
        val proc = composer.mentionsProcessor
        if (proc == null || cl == null) return

        composer.mentionInserted = false

        cl.onReset()

        if (TextUtils.isEmpty(composer.messageEditText.text) &&
            !TextUtils.isEmpty(composer.lastSubjectText)
        ) {
            proc.textBuilder.clear()
            proc.previousProcessingText.clear()
            proc.mentionsList.clear()
            proc.listeners.clear()
        } else {
            composer.removeMentionSpans()
            composer.applyMentionSpans(proc.mentions, false)
            proc.listeners.clear()
        }
    }
}
