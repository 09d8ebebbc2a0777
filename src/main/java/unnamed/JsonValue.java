/*
 * Base type for JSON values. getAsJsonObject and getAsJsonPrimitive narrow this instance to a
 * subtype or throw, and the base versions of getAsInt and getAsString always throw. toString
 * serializes the value through a JsonWriter into a string.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonValue {

    public int getAsInt() {
        // The base version throws and puts the concrete class name in the message.
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public JsonObject getAsJsonObject() {
        if (!(this instanceof JsonObject)) {
            // A value of the wrong kind is reported with its own serialized text, which comes from
            // toString.
            throw new IllegalStateException("Not a JSON Object: " + this);
        }
        return (JsonObject) this;
    }

    public JsonPrimitive getAsJsonPrimitive() {
        if (!(this instanceof JsonPrimitive)) {
            throw new IllegalStateException("Not a JSON Primitive: " + this);
        }
        return (JsonPrimitive) this;
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.f = true;
            TypeAdapters.C.b(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // Writing into a StringWriter is not expected to raise IOException, so any that occurs
            // is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
