/*
 * Writes a HistoryID as a two-element JSON array of entry type then entry id, and reads it back
 * the same way. For example, HistoryID(3, 42) becomes [3,42]. A null value maps to JSON null both
 * ways.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * {@link HistoryID} type adapter.
 *
 */
public class HistoryIdTypeAdapter extends TypeAdapter<HistoryID> {
    @Override
    public HistoryID read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        reader.beginArray();
        // The read order must match write: the first element is the entry type and the second is
        // the entry id.
        int entryType = reader.nextInt();
        int entryId = reader.nextInt();
        reader.endArray();
        return new HistoryID(entryType, entryId);
    }

    @Override
    public void write(JsonWriter writer, HistoryID value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginArray();
        writer.value(value.getEntryType());
        writer.value(value.getEntryId());
        writer.endArray();
    }
}
