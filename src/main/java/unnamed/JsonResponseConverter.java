package unnamed;

import java.io.IOException;

/** A converter which reads a response body as JSON and deserializes it to a Java object. */
public final class JsonResponseConverter<T> implements Converter2 {
    public final ValueAdapter<T> adapter;
    public final JsonCodec gson;

    public JsonResponseConverter(JsonCodec gson, ValueAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public Object convert(Object obj) throws IOException {
        ResponseContent value = (ResponseContent) obj;
        JsonInput jsonReader = gson.newJsonReader(value.source());
        try {
            T result = adapter.read(jsonReader);
            // Trailing content after the value is rejected rather than ignored.
            if (jsonReader.peek() != JsonTokenType.END_DOCUMENT) {
                throw new RevokeException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
