/*
 * Turns a NetworkSettingValue into a JSON object with exactly one entry: its networkValue,
 * serialized through the Gson context, under a key chosen by the runtime type of that value.
 */
package unnamed

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class CallEventJsonSerializer : JsonSerializer<NetworkSettingValue> {
    override fun serialize(
        src: NetworkSettingValue,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val completeCall = src
        val json = JsonObject()
        val networkValue = completeCall.networkValue
        // Add value
        val jsonValue: JsonElement
        if (networkValue == null) {
            jsonValue = JsonNull.INSTANCE
        } else {
            // Serializing with the runtime class rather than the declared type keeps the fields of
            // the concrete subclass in the output.
            jsonValue = context.serialize(networkValue, networkValue.javaClass)
        }
        val networkValue2 = completeCall.networkValue
        // PeerMute, JunkPeerSync and GlobalMute each get their own key; a null value or any other
        // type goes under "networkValue", so a null value yields {"networkValue": null}.
        if (networkValue2 is PeerMute) {
            json.add("peer_mute", jsonValue)
        } else if (networkValue2 is JunkPeerSync) {
            json.add("peer_junk", jsonValue)
        } else if (networkValue2 is GlobalMute) {
            json.add("global_mute", jsonValue)
        } else {
            json.add("networkValue", jsonValue)
        }
        return json
    }
}
