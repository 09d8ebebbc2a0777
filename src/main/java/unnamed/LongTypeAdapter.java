/*
 * Gson adapter that maps JSON numbers to Long and back, reading JSON null as a null Long and
 * writing a null value as JSON null.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A type adapter to read and write objects of type {@link Long} to json.
 */
public final class LongTypeAdapter extends TypeAdapter {

    @Override
    public Object read(JsonReader in) throws IOException {
        Long value;
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            value = null;
        } else {
            // nextLong also accepts a quoted numeric string, but fails on a value with a fraction
            // or outside the long range.
            value = in.nextLong();
        }
        return value;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
        } else {
            // The string overload writes the number as a quoted JSON string, so 42 becomes "42";
            // read accepts that form back.
            out.value(number.toString());
        }
    }
}
