/*
 * Receives the downloaded content of a push, parses it with the given PushWCSParser.Push and
 * publishes a result to the parser's resultFlow.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser
import sg.caltevia.tpg4gvoice.push.PushMessageParser

class PushDownloadCallback (private  val push: PushWCSParser.Push, private val parser: PushMessageParser): (String)-> Unit  {


    override fun invoke(content: String) {
        val pushMessage = push.parse(content)
        // A failed parse logs a warning and still publishes a result, built from null, so
        // observers hear of both outcomes.
        if (pushMessage == null) {
            UiLog.warn(
                "PushNotificationParser",
                "parse.downloadUrlContent",
                "downloadUrlContent, push.parse failed"
            )
            parser.resultFlow.setValue(parser.toParseResult(null))
        } else {
            parser.resultFlow.setValue(
                parser.toParseResult(parser.parsePushMessage(push, pushMessage))
            )
        }

    }

}
