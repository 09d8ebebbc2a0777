/*
 * Gson adapter for the declared type Object. Reading builds nested ArrayList, LinkedTreeMap,
 * String, Double, Boolean or null values by calling read recursively. Writing hands each value to
 * the adapter for its runtime class. FACTORY supplies this adapter only when the requested raw
 * type is exactly Object, leaving other types to other factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads JSON into lists, maps and plain values, and writes each value with the
 * adapter of its runtime class.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type.
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Switches on the ordinal of the next token's kind.
        switch (in.peek().ordinal()) {
            // Ordinal 0 is JsonToken.BEGIN_ARRAY; each element is read by recursion, so nesting
            // depth follows the input.
            case 0: {
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            }

            // Ordinal 2 is BEGIN_OBJECT; LinkedTreeMap keeps insertion order, and a repeated name
            // replaces the earlier value.
            case 2: {
                LinkedTreeMap<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            }

            // Ordinals 5 to 8 are STRING, NUMBER, BOOLEAN and NULL; every number becomes a Double,
            // so 3 reads back as 3.0.
            case 5:
                return in.nextString();

            case 6:
                return in.nextDouble();

            case 7:
                return in.nextBoolean();

            case 8:
                in.nextNull();
                return null;

            // Any other token, such as END_ARRAY or NAME, cannot start a value here and is
            // rejected.
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        TypeAdapter<Object> typeAdapter = gson.getAdapter((TypeToken) TypeToken.get(value.getClass()));
        // Only a plain Object resolves back to this adapter; it is written as {} instead of
        // recursing forever.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}
