/*
 * Each invocation returns the wrapped push message's ack JSON, read anew.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser

internal class AckJsonProvider(private val msg: PushWCSParser.Msg) : () -> Any? {
    override fun invoke(): String? = msg.getAckJson()
}
