/*
 * A Gson deserializer that turns a JSON object into a NetworkSettingValue. It picks the payload
 * type from which known key is present.
 */
package unnamed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MuteConfigDeserializer : JsonDeserializer<NetworkSettingValue> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): NetworkSettingValue {
        val jsonObject = json.asJsonObject
        // The keys are tested in order peer_mute, peer_junk, then global_mute, and only the first
        // present one is read. For example, an object holding both peer_mute and global_mute gives
        // a PeerMute and ignores global_mute. json.asJsonObject throws if the element is not a
        // JSON object.
        val deserializedValue = when {
            jsonObject.has(KEY_PEERMUTE_VALUE) -> {
                val value = context.deserialize<PeerMute>(jsonObject.get(KEY_PEERMUTE_VALUE), PeerMute::class.java)
                NetworkSettingValue(value)
            }
            jsonObject.has(KEY_PEERJUNK_VALUE) -> {
                val value = context.deserialize<JunkPeerSync>(jsonObject.get(KEY_PEERJUNK_VALUE), JunkPeerSync::class.java)
                NetworkSettingValue(value)
            }
            jsonObject.has(KEY_GLOBALMUTE_VALUE) -> {
                val value = context.deserialize<GlobalMute>(jsonObject.get(KEY_GLOBALMUTE_VALUE), GlobalMute::class.java)
                NetworkSettingValue(value)
            }
            else -> {
                // With none of the three keys present, the networkValue entry is read into Gson's
                // generic types, such as maps, lists, strings or numbers.
                val value = context.deserialize<Any>(jsonObject.get("networkValue"), Any::class.java)
                NetworkSettingValue(value)
            }
        }

        return deserializedValue
    }

    companion object {
        const val KEY_PEERMUTE_VALUE = "peer_mute"
        const val KEY_PEERJUNK_VALUE = "peer_junk"
        const val KEY_GLOBALMUTE_VALUE = "global_mute"
    }

}
