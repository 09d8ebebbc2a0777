/*
 * Gson adapter for HistoryID: write emits the entry type and id as one JSON object, and read walks
 * that object's fields in any order and builds a new HistoryID from them.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a HistoryID as {"history_type": type, "history_id": id} (the keys a persisted
 * notification uses for its entry) and reads it back; null stays null.
 */
public class HistoryIdAdapter extends TypeAdapter<HistoryID> {

    @Override
    public void write(JsonWriter out, HistoryID value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("history_type").value(value.getEntryType());
        out.name("history_id").value(value.getEntryId());
        out.endObject();
    }

    @Override
    public HistoryID read(JsonReader in) throws IOException {
        // Peeking first lets a JSON null be consumed cleanly before beginObject would fail on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A missing key leaves its value at 0, so {} reads back as HistoryID(0, 0).
        int type = 0;
        int id = 0;
        in.beginObject();
        while (in.hasNext()) {
            final String name = in.nextName();
            if ("history_type".equals(name)) {
                type = in.nextInt();
            } else if ("history_id".equals(name)) {
                id = in.nextInt();
            } else {
                // Unknown keys are skipped, so extra fields in the object don't fail the read.
                in.skipValue();
            }
        }
        in.endObject();
        return new HistoryID(type, id);
    }
}
