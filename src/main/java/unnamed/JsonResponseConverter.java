/*
 * Turns an OkHttp response body into a T using a supplied Gson TypeAdapter. The Gson instance is
 * used only to create the reader, so its reader settings apply.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

/** A converter which reads a response body as JSON and deserializes it to a Java object. */
public final class JsonResponseConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public Object convert(Object obj) throws IOException {
        ResponseBody value = (ResponseBody) obj;
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);
            // Any content after the first complete value makes the call fail with RevokeException
            // instead of being silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new RevokeException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
