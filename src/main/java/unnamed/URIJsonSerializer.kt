package unnamed

import com.dortatra.wcl.URI
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a URI as its complete string, which [URIJsonDeserializer] reads back.
 */
class URIJsonSerializer : JsonSerializer<URI> {
    override fun serialize(src: URI, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
