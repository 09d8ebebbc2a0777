/*
 * Turns a parsed push and its message into typed objects, with one subclass per content kind. The
 * base constructor reads the common fields from the parser's Push and Msg, and resolves sender and
 * group URIs through PhoneHelperHolder.uriHelper. Each subclass maps its own parser payload into a
 * Push value and appends that value in toString.
 */
package unnamed

import com.dortatra.wcl.sdk.push.PushWCSParser
import org.json.JSONObject

sealed class PushMessage(
    push: PushWCSParser.Push,
    msg: PushWCSParser.Msg,
    val typeName: String
) {
    /**
     * Open, like timestamp and ackJson, so that GroupChatInvitePush can substitute its own values.
     */
    open val data: Map<String, String> = push.data
    open val timestamp = msg.timestamp
    val version: String = push.version
    val type = msg.contentType.getTag()
    /**
     * The sender URI goes through uriHelper twice: once for its string form and once for the
     * username.
     */
    val senderPeer = msg.peer.run {
        PushPeer(
            convClean = PhoneHelperHolder.uriHelper.getUriString(uri),
            alias = alias,
            username = PhoneHelperHolder.uriHelper.extractUsername(uri)
        )
    }
    val id: String = push.id
    /**
     * Null when there is no group info; otherwise the raw URI is kept beside its string form.
     */
    val groupInfo = msg.groupInfo?.run { PushGroupInfo(uri, PhoneHelperHolder.uriHelper.getUriString(uri), subject, taggedUris) }
    /**
     * Null when there is no bot info; the free-text and anonymization flags are evaluated once, at
     * construction.
     */
    val botInfo = msg.botInfo?.run { PushBotInfo(type, cabUri, suggestions, notAllowFreeText(), hasAnonymization()) }
    val contentType: PushWCSParser.Msg.ContentType = msg.contentType

    /**
     * Built on first read and then cached; the base acknowledgement carries an empty payload.
     */
    open val ackJson by lazy {
        msg.getAckJson("application/json", "")
    }

    /**
     * Ends with a newline and leaves the parenthesis open; each subclass appends its payload field
     * and the closing parenthesis.
     */
    override fun toString(): String {
        return "$typeName(timestamp=$timestamp, \npnVersion='$version', \ntype=$type, \nsenderPeer=$senderPeer, \nid='$id', \n" +
                "groupInfo=$groupInfo, \nbotInfo=$botInfo, \ncontentType=(description=${contentType.description}, tag=${contentType.tag}), \n"
    }

    class LocationPush(
        push: PushWCSParser.Push,
        msg: PushWCSParser.Msg,
        parserLocation: PushWCSParser.Location
    ) : PushMessage(push, msg, "Location") {
        val location = parserLocation.run {
            PushLocation(
                validity = validity,
                address = address,
                precision = precision,
                latitude = latitude,
                longitude = longitude,
                label = label
            )
        }

        override fun toString(): String {
            return super.toString() + "location=" + location + ")"
        }
    }

    class FilePush (
        push: PushWCSParser.Push,
        msg: PushWCSParser.Msg,
        parserFile: PushWCSParser.File
    ) : PushMessage(push, msg, "File") {
        /**
         * The main file info and the thumbnail info go through the same mapper.
         */
        val file = parserFile.run {
            PushFile(
                info = PushFileInfoMapper.toFileInfo(info),
                thumbnailInfo = PushFileInfoMapper.toFileInfo(thumbnailInfo)
            )
        }

        override fun toString(): String {
            return super.toString() + "file=" + file + ")"
        }
    }

    class RichCardPush (
        push: PushWCSParser.Push,
        msg: PushWCSParser.Msg,
        parserRichcard: PushWCSParser.RichCard
    ) : PushMessage(push, msg, "RichCard") {
        val richCard = PushRichCard(parserRichcard.json)
        override fun toString(): String {
            return super.toString() + "richcard=" + richCard + ")"
        }
    }

    class TextPush(
        push: PushWCSParser.Push,
        msg: PushWCSParser.Msg,
        parserText: PushWCSParser.Text
    ) : PushMessage(push, msg, "Text") {
        val text = PushText(parserText.value)
        override fun toString(): String {
            return super.toString() + "text=" + text + ")"
        }
    }

    class GroupChatInvitePush(
        push: PushWCSParser.Push,
        msg: PushWCSParser.Msg,
        parserGcInvite: PushWCSParser.GroupChatInvite
    ) : PushMessage(push, msg, "GroupChatInvite") {
        val participants = parserGcInvite.run {
            PushGroupChatInvite(participants)
        }

        /**
         * Receive time in epoch milliseconds. It is declared above the data and timestamp
         * overrides so that they read it after it is set; placed below them, they would see 0.
         */
        val createdAt = System.currentTimeMillis()

        // Invites carry the local receive time and a marker flag in their data
        override val data: Map<String, String> = push.data.toMutableMap().apply {
            put("dateTime", createdAt.toString())
            put("isGcInvite", "true")
        }

        /**
         * Sends the auto-accept flag as a JSON payload, read from the cache on first access rather
         * than at construction.
         */
        override val ackJson by lazy {
            val autoAccept = PushNotificationConfigCache.autoAcceptGroupChats
            val payload = JSONObject().put("auto-accept", autoAccept).toString()
            msg.getAckJson("application/json", payload)
        }

        /**
         * The receive time replaces the message's own timestamp.
         */
        override val timestamp = createdAt

        override fun toString(): String {
            return super.toString() + "gcInvite=" + participants + ")"
        }
    }
}
