package unnamed

import java.lang.reflect.Type

import sg.caltevia.tpg4gvoice.backup.entities.responses.ResponseError

/**
 * Representation of [ValueDeserializer] for [ResponseError] objects.
 *
 */
internal class ResponseErrorDeserializer : ValueDeserializer<ResponseError> {
    override fun deserialize(json: JsonValue, typeOfT: Type,
        context: DeserializationContext,
    ): ResponseError {
        // Only the nested "text" member is mapped to ResponseError. Other members of the outer
        // object are ignored.
        return Gson().fromJson(json.asJsonObject["text"], ResponseError::class.java)
    }
}
