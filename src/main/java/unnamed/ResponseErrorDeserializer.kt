/*
 * Gson deserializer that builds a ResponseError only from the "text" member of the incoming JSON
 * object.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

import sg.caltevia.tpg4gvoice.backup.entities.responses.ResponseError

/**
 * Representation of [JsonDeserializer] for [ResponseError] objects.
 *
 */
internal class ResponseErrorDeserializer : JsonDeserializer<ResponseError> {
    override fun deserialize(json: JsonElement, typeOfT: Type,
        context: JsonDeserializationContext,
    ): ResponseError {
        // A fresh Gson parses that member, so this deserializer is not applied again. Non-object
        // input makes asJsonObject throw.
        return Gson().fromJson(json.asJsonObject["text"], ResponseError::class.java)
    }
}
