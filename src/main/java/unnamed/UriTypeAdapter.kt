package unnamed

import android.net.Uri
import java.lang.reflect.Type

/**
 * Converts [Uri] values to and from their string form.
 */
class UriTypeAdapter : ValueSerializer<Uri>, ValueDeserializer<Uri> {

    /**
     * Reads back the string written by serialize through Uri.parse, so a value survives a round
     * trip.
     */
    override fun deserialize(src: JsonValue, srcType: Type, context: ValueDeserializationContext): Uri {
        return Uri.parse(src.asString)
    }

    /**
     * Writes the Uri's toString form as a plain JSON string.
     */
    override fun serialize(src: Uri, typeOfSrc: Type, context: ValueSerializationContext): JsonValue {
        return JsonPrimitiveValue(src.toString())
    }
}
