/*
 * Wraps a Gson TypeAdapter so that nulls are handled here. A null value is written as JSON null,
 * and a JSON null token is consumed and read back as null. The delegate only ever receives
 * non-null values and non-null tokens.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullSafeTypeAdapter extends TypeAdapter<Object> {
    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter jsonOutput, Object obj) throws IOException {
        if (obj == null) {
            jsonOutput.nullValue();
        } else {
            this.delegate.write(jsonOutput, obj);
        }
    }

    @Override
    public Object read(JsonReader jsonInput) throws IOException {
        if (jsonInput.peek() == JsonToken.NULL) {
            jsonInput.nextNull();
            return null;
        }
        return this.delegate.read(jsonInput);
    }
}
