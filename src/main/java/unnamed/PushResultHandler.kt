/*
 * Turns a nullable result into a parse outcome on the parser's result flow.
 */
package unnamed

import sg.caltevia.tpg4gvoice.push.PushMessageParser
import sg.caltevia.tpg4gvoice.push.PushMessageParser.ParseError
import sg.caltevia.tpg4gvoice.push.PushMessageParser.ParseResult

class PushResultHandler(private val messageParser: PushMessageParser) : (Int?) -> Unit {
    override fun invoke(wrapper: Int?) {
        // Only null-ness matters: any non-null value, even 0, gives toParseResult(null), while
        // null reports REMOTE_UNREACHABLE.
        if (wrapper != null) {
            messageParser.resultFlow.setValue(messageParser.toParseResult(null))
        } else {
            messageParser.resultFlow
              .setValue(ParseResult(null, ParseError.REMOTE_UNREACHABLE))
        }
    }
}
