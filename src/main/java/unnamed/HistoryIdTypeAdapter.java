package unnamed;

import com.dortatra.wcl.HistoryID;

import java.io.IOException;

/**
 * {@link HistoryID} type adapter.
 *
 */
public class HistoryIdTypeAdapter extends ValueAdapter<HistoryID> {
    @Override
    public HistoryID read(JsonInput reader) throws IOException {
        // JSON null reads as a null HistoryID, and write turns null back into JSON null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        // Stored as a two-element array: entry type first, then entry id. read and write must keep
        // this order.
        reader.beginArray();
        int entryType = reader.nextInt();
        int entryId = reader.nextInt();
        reader.endArray();
        return new HistoryID(entryType, entryId);
    }

    @Override
    public void write(JsonOutput writer, HistoryID value) throws IOException {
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
