package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * A [JsonDeserializer] for the chat URI: when the JSON contains the uriList,
 * a group chat URI is generated from the [ConversationId].
 */
internal class ConversationUriDeserializer(private val conversationId: ConversationId) :
    JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Any {
        val jsonObject = json.getAsJsonObject()
        // Only the presence of uriList matters; its contents are never read, and the group URI is
        // built from conversationId.
        if (jsonObject.has("uriList")) {
            // Create a groupchat Uri from the ConversationId
            val gcUsername = COMLibApp.uri().builder(conversationId.id).build().usernameOriginal
            val uri: URI = GroupChatUtils.generateGroupUri(GroupChatInfo.GroupChatType.GC_TYPE_RCS, gcUsername)
            return AllMentionChip(uri)
        } else {
            val uriChatJson = jsonObject.get("uriChat")
            // The TypeToken passes the URI type, so the context applies the registered URI
            // deserializer to uriChat.
            val uriType: Type = object : TypeToken<URI>() {}.type
            val uri = context.deserialize<URI>(uriChatJson, uriType)
            return AllMentionChip(uri)
        }
    }
}
