/*
 * Gson adapter that reads and writes java.sql.Time as a 12-hour clock string, such as "02:30:15
 * PM". FACTORY gives a new adapter only when the requested raw type is exactly Time. Both
 * directions lock on the adapter because SimpleDateFormat keeps internal state, and JSON null maps
 * to Java null both ways.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter to support {@link Time} instances.
 */
@SuppressWarnings("hiding") public final class SqlTimeAdapter extends TypeAdapter<Time> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings("unchecked") @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
      // The raw-type test is exact, so subclasses of Time get null and Gson looks at other
      // factories.
      return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
    }
  };

  /**
   * The pattern has no date fields. A time read back keeps only the time of day and takes no date
   * from the text.
   */
  public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

  @Override
  public Time read(final JsonReader in) throws IOException {
    synchronized (this) {
      // A JSON null is consumed and returned as null rather than parsed.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      try {
        final Date date = format.parse(in.nextString());
        return new Time(date.getTime());
      } catch (final ParseException e) {
        // Unparseable text is rethrown wrapped in ConfigurationException instead of as a checked
        // ParseException.
        throw new ConfigurationException(e);
      }
    }
  }

  @Override public void write(final JsonWriter out, final Time value) throws IOException {
    synchronized (this) {
      out.value(value == null ? null : format.format(value));
    }
  }
}
