package unnamed

import android.text.Spannable
import android.text.style.StyleSpan

/**
 * Applies fetched mention items to the style spans of a text
 * @param handler : applies a mention to a span range
 */

class MentionsTextProcessor(private val handler: MentionsProcessor,
                            private val text: Spannable): BatchListener
{

    override fun onBatchReady(query: String, mentionItems: List<TransferItem>, success: Boolean) {
        // Failed or empty batches leave the text unchanged.
        if (success && !mentionItems.isEmpty())
            launchExclusiveTask(
                "MentionsTextProcessor.loadMentionsFromTextSpans.onMentionItemsFetched"
            ) {
                // Every StyleSpan in the whole text is passed on, regardless of query.
                val spans = text.getSpans(0, text.length, StyleSpan::class.java)
                for (span in spans) {
                    // Each start is shifted by one, so a span covering 4..9 is passed on as 5..9.
                    handler.processSpanMention(text, text.getSpanStart(span) + 1, text.getSpanEnd(span), mentionItems)
                }
            }
    }
}
