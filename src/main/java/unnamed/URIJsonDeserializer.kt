package unnamed

import com.dortatra.wcl.URI
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a URI written by [URIJsonSerializer]; a string the URI builder rejects gives null.
 */
class URIJsonDeserializer : JsonDeserializer<URI?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): URI? {
        return UriUtils3.parseUri(json.asString)
    }
}
