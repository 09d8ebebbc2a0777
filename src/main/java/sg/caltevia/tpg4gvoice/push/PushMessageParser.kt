/*
 * Turns one message of a decoded push into a typed PushMessage and reports the outcome as a
 * ParseResult. parsePushMessage chooses a conversion by the message's content tag. Once the
 * content has been read, it encrypts the push with the cipher parameters held by the parser and
 * wraps push, message and content together. Callers then pass the message, or null, to emitResult,
 * which maps null to UNEXPECTED and anything else to NONE, and publishes it through resultFlow.
 */
package sg.caltevia.tpg4gvoice.push

import com.dortatra.wcl.sdk.push.PushWCSParser
import okhttp3.Call
import unnamed.DeferredValue
import unnamed.PushMessage
import unnamed.UiLog
import unnamed.withValue

/**
 * Parses the messages of a push notification into [PushMessage]s.
 */
class PushMessageParser(
    val rawData: Map<String, String>,
    val cipherParams: PushWCSParser.Push.CipherParams,
    val httpCallFactory: Lazy<Call.Factory>,
) {

    /**
     * The result of parsing will be provided through this [DeferredValue].
     */
    val resultFlow = DeferredValue<ParseResult>()

    /**
     * Uses the same mapping as emitResult without publishing anything; for example, a null message
     * gives ParseResult(null, UNEXPECTED).
     */
    fun toParseResult(message: PushMessage?): ParseResult =
        ParseResult(message, if (message == null) ParseError.UNEXPECTED else ParseError.NONE)

    /**
     * Provides the result for [message] through [resultFlow].
     */
    fun emitResult(message: PushMessage?): DeferredValue<ParseResult> {
        val result = if (message != null) ParseResult(message, ParseError.NONE) else ParseResult(message, ParseError.UNEXPECTED)
        // The same DeferredValue is returned, so the caller can wait on the result it has just
        // set.
        resultFlow.withValue(result)
        return resultFlow
    }

    /**
     * Converts [msg] of [push] into the matching [PushMessage], encrypting [push] with [cipherParams].
     * Returns null for unsupported or unreadable messages.
     */
    fun parsePushMessage(push: PushWCSParser.Push, msg: PushWCSParser.Msg): PushMessage? {
        // Tag 4 has no branch here, so like any other unlisted tag it reaches the else branch and
        // yields null.
        return when (msg.contentType.tag) {
            0 -> {
                // The return inside run exits parsePushMessage itself with null, so a message that
                // cannot be read never triggers encryption of the push.
                val text = msg.asText() ?: run {
                    UiLog.error(TAG, "parsePushMessage.run", "msg.asText failed")
                    return null
                }
                // Encryption changes the push object that was passed in, and it happens only after
                // the content has been read successfully.
                push.encrypt(cipherParams)
                PushMessage.TextPush(push, msg, text)
            }
            1 -> {
                val location = msg.asLocation() ?: run {
                    UiLog.error(TAG, "parsePushMessage.run", "msg.asLocation failed")
                    return null
                }
                push.encrypt(cipherParams)
                PushMessage.LocationPush(push, msg, location)
            }
            2 -> {
                val file = msg.asFile() ?: run {
                    UiLog.error(TAG, "parsePushMessage.run", "msg.asFile failed")
                    return null
                }
                push.encrypt(cipherParams)
                PushMessage.FilePush(push, msg, file)
            }
            3 -> {
                val card = msg.asRichCard() ?: run {
                    UiLog.error(TAG, "parsePushMessage.run", "msg.asRichCard failed")
                    return null
                }
                push.encrypt(cipherParams)
                PushMessage.RichCardPush(push, msg, card)
            }
            5 -> {
                val invite = msg.asGroupChatInvite() ?: run {
                    UiLog.error(TAG, "parsePushMessage.run", "msg.asGroupChatInvite failed")
                    return null
                }
                push.encrypt(cipherParams)
                PushMessage.GroupChatInvitePush(push, msg, invite)
            }
            else -> {
                // An unknown type is logged as an assertion instead of thrown, so the caller only
                // sees a null result.
                UiLog.logAssertException(UnsupportedOperationException("Unexpected msg type ${msg.contentType}"))
                null
            }
        }
    }

    companion object {
        private const val TAG = "PushNotificationParser"
    }

    enum class ParseError {
        NONE,
        UNEXPECTED,
        REMOTE_UNREACHABLE;
    }

    /**
     * For results built by this class, data is null exactly when error is UNEXPECTED.
     */
    data class ParseResult(
        val data : PushMessage?,
        val error: ParseError,
    )
}
