/*
 * Lets Gson store Android Uri values as JSON strings: serialize writes the Uri's toString form,
 * and deserialize turns the element's string back into a Uri with Uri.parse.
 */
package unnamed

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Converts [Uri] values to and from their string form.
 */
class UriTypeAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {

    /**
     * An object or array element makes asString throw. Uri.parse does not validate its input, so
     * any string yields a Uri.
     */
    override fun deserialize(src: JsonElement, srcType: Type, context: JsonDeserializationContext): Uri {
        return Uri.parse(src.asString)
    }

    override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
