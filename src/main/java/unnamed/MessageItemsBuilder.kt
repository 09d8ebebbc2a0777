/*
 * Builds the lines of a long-text viewer: address (type 0), subject (type 1) and body lines (type
 * 2), each added only when it has text. The body is split on line separators, and a single
 * unbroken body is first rewrapped at sentence ends. The lines are posted to
 * viewModel.contentLines once as they are, then a second time with links added.
 */
package unnamed

import java.util.StringTokenizer
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R.attr

class MessageItemsBuilder(val addressText: String,
                          val subjectText: String,
                          val bodyText: String,
                          val viewModel: LongTextViewerViewModel,
                          val linkifyMode: Int,
                          val linkifyAction: ChatTextCallback?,
                          val highlightCriteria: String,
                          val highlightColor: Int
) : () -> Unit {
    override fun invoke() {
        val items = arrayListOf<LongTextViewerContentData>()

        if (addressText.hasText()) {
            items.add(LongTextViewerContentData(0, addressText))
        }

        if (subjectText.hasText()) {
            items.add(LongTextViewerContentData(1, subjectText))
        }

        if (bodyText.hasText()) {
            var bodyLines = bodyText.split(System.lineSeparator())
            // Only a body with no line separators is rewrapped; a multi-line body keeps its own
            // lines.
            if (bodyLines.size == 1) {
                // A single long line is wrapped at sentence ends once it reaches the maximum length
                val st = StringTokenizer(bodyText, ".", true)
                val maxLineLength = 1000
                val sequences = StringBuilder(bodyText.length)
                var lineLength = 0
                while (st.hasMoreTokens()) {
                    val nextToken = st.nextToken()
                    // Only tokens that follow a period and begin with a space are counted, and
                    // only these can start a new line. For example, with 990 chars counted, a
                    // 20-char token makes 1010 ≥ 1000, so a break goes before it and the count
                    // restarts at 20.
                    if (nextToken.startsWith(" ")) {
                        if (lineLength + nextToken.length >= maxLineLength) {
                            lineLength = 0
                            sequences.append(System.lineSeparator())
                        }
                        sequences.append(nextToken)
                        lineLength += nextToken.length
                    } else {
                        sequences.append(nextToken)
                    }
                }
                bodyLines = sequences.toString().split(System.lineSeparator())
            }

            val highlightedText = highlightCriteria
            val highlightColorInt = highlightColor

            bodyLines.forEach {
                // Each line is parsed as HTML, so markup in it is rendered rather than shown as
                // text.
                val highlightedLine = CompatUtils.fromHtml(it)
                // `or` evaluates all three operands. Highlighting is skipped for an empty line,
                // empty criteria or a color of -1.
                val finalBodyLine = if (highlightedLine.isEmpty() or highlightedText.isEmpty() or
                    (highlightColorInt == -1)) {
                    highlightedLine
                } else {
                    SearchHighlighter.highlightSearchTerms(highlightedLine, highlightedText, highlightColorInt)
                }
                items.add(LongTextViewerContentData(2, finalBodyLine))
            }
        }
        // The plain lines are posted before linkifying starts; the second post replaces them with
        // the linked copies.
        viewModel.contentLines.postValue(items)

        // Apply linkify
        val linkifyMode = linkifyMode
        val chatTextCallback = linkifyAction
        val linkColor = AttributeManager.INSTANCE.getResourceId(attr.linkTextColor)
        val result: MutableList<LongTextViewerContentData> = ArrayList(items.size)

        for (data in items) {
            // The line types are kept; only the text gains links, drawn in the theme's link color.
            result.add(LongTextViewerContentData(data.type, LinkifyUtils.addLinks(data.data, linkifyMode, linkColor, chatTextCallback)))
        }

        viewModel.contentLines.postValue(result)
    }
}
