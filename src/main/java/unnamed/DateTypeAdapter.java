/*
 * Converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern, with null mapped
 * to JSON null both ways. The factory serves only the exact Date type, and each created adapter
 * has its own formatter, guarded by locking on the adapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * {@link Date} type adapter.
 *
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {

    /**
     * Creates a {@link DateTypeAdapter} for {@link Date} types.
     *
     * @see TypeAdapterFactory
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // The raw type must equal Date exactly; for any other type, subclasses included, the
            // factory returns null so Gson asks other factories.
            @SuppressWarnings("unchecked")
            TypeAdapter<T> adapter = type.getRawType() == Date.class
                    ? (TypeAdapter<T>) new DateTypeAdapter()
                    : null;
            return adapter;
        }
    };

    /**
     * SimpleDateFormat uses the default locale, so month names are read and written in that
     * locale's form.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public Date read(JsonReader reader) throws IOException {
        synchronized (this) { // shared date formatter requires synchronization
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            try {
                // The parsed instant keeps only milliseconds; the time of day defaults to the
                // start of the day in the formatter's time zone.
                long at = this.dateFormat.parse(reader.nextString()).getTime();
                return new Date(at);
            } catch (ParseException exception) {
                // An unparseable string surfaces as a ConfigurationException that wraps the
                // ParseException.
                throw new ConfigurationException(exception);
            }
        }
    }

    @Override
    public void write(JsonWriter writer, Date value) throws IOException {
        synchronized (this) { // shared date formatter requires synchronization
            String formatted = value == null ? null : this.dateFormat.format(value);
            writer.value(formatted);
        }
    }
}
