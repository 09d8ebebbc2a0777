/*
 * Gson adapter that converts Date, Timestamp or java.sql.Date values to and from JSON strings. The
 * constructor builds an ordered list of formats. read tries each format in turn, then ISO 8601,
 * and converts the result to the configured type. write always uses the first format. The formats
 * list is also the lock for every use of its DateFormat instances, which are not thread-safe.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * This type adapter supports {@code Date} serialization and deserialization.
 */
public final class DefaultDateTypeAdapter extends TypeAdapter<Object> {

    /**
     * List of 1 or more different date formats used for de-serialization attempts.
     * The first of them (default US format) is used for serialization as well.
     */
    public final List<DateFormat> formats = new ArrayList<>();

    /**
     * Validated to one of three classes; it selects which type read returns.
     */
    public final Class<? extends Date> dateType;

    public DefaultDateTypeAdapter(Class<? extends Date> dateType,
                                  int dateStyle, int timeStyle) {
        this.dateType = validateDateType(dateType);

        // The US-locale format always comes first, so written output does not depend on the device
        // locale.
        formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        // The default-locale format is added only when that locale differs from US, so no format
        // appears twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        // On Java 9 and later, a third format with the same styles is added from
        // ImageUtils.createDateFormat.
        if (JavaMajorVersion.MAJOR_VERSION >= 9) {
            formats.add(ImageUtils.createDateFormat(dateStyle, timeStyle));
        }
    }

    public static Class<? extends Date> validateDateType(Class<? extends Date> dateType) {
        // Compared by identity, so subclasses of these three types are rejected too.
        if (dateType != Date.class && dateType != Timestamp.class && dateType != java.sql.Date.class) {
            throw new IllegalArgumentException(
                    "Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " +
                            java.sql.Date.class + " but was " + dateType);
        }
        return dateType;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // JSON null is consumed and returned as null without parsing.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Throws JsonSyntaxException when no format and no ISO 8601 parse succeeds.
        Date date = deserializeToDate(in.nextString());
        if (dateType == Date.class) {
            return date;
        } else if (dateType == Timestamp.class) {
            return new Timestamp(date.getTime());
        } else if (dateType == java.sql.Date.class) {
            return new java.sql.Date(date.getTime());
        }
        // Unreachable while dateType is one of the three types accepted by validateDateType.
        throw new AssertionError();
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        Date src = (Date) value;
        if (src == null) {
            out.nullValue();
        } else {
            // Shares the lock with deserializeToDate, so one DateFormat is never used by two
            // threads at once.
            synchronized (formats) {
                String dateFormatAsString = formats.get(0).format(src);
                out.value(dateFormatAsString);
            }
        }
    }

    private Date deserializeToDate(String json) {
        synchronized (formats) {
            // Formats are tried in list order and the first successful parse wins, so the US
            // format takes precedence.
            for (DateFormat format : formats) {
                try {
                    return format.parse(json);
                } catch (ParseException ignored) {
                }
            }
            // ISO 8601 is the last fallback; if it also fails, the input and cause are thrown as
            // JsonSyntaxException.
            try {
                return ISO8601Utils.parse(json, new ParsePosition(0));
            } catch (ParseException e) {
                // The unparsed text becomes the message and the ParseException is kept as the
                // cause.
                JsonSyntaxException wrapper = new JsonSyntaxException(json, e);
                throw wrapper;
            }
        }
    }

    @Override
    public String toString() {
        // Shows the pattern when the first format is a SimpleDateFormat; otherwise it shows the
        // format's class name.
        DateFormat defaultFormat = formats.get(0);
        if (defaultFormat instanceof SimpleDateFormat) {
            return StringBuilderFactory.create("DefaultDateTypeAdapter(")
                    .append(((SimpleDateFormat) defaultFormat).toPattern()).append(')').toString();
        }
        return StringBuilderFactory.create("DefaultDateTypeAdapter(")
                .append(defaultFormat.getClass().getSimpleName()).append(')').toString();
    }

}
