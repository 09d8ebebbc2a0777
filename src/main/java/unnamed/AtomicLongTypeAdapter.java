/*
 * Gson adapter that stores an AtomicLong as a plain number through a wrapped adapter. write
 * unwraps the current value to a Long, and read turns whatever Number the delegate returns into a
 * new AtomicLong.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongTypeAdapter extends TypeAdapter {
    public final TypeAdapter delegate;

    public AtomicLongTypeAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        this.delegate.write(out, Long.valueOf(((AtomicLong) value).get()));
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // The delegate's result must be a Number, or the cast throws ClassCastException.
        return new AtomicLong(((Number) this.delegate.read(in)).longValue());
    }
}
