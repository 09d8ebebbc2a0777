/*
 * Wraps a payload of type T and a HistoryEntry as a HistoryChatListEntryData. The constructor
 * copies the entry's URI, history id, group flag, position and timestamp into the superclass, and
 * passes zero for the two values that follow.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;

import java.util.Collections;
import java.util.List;

public class ChatListEntryWithData<T> extends HistoryChatListEntryData<T> {

    public T data;
    public List<HistoryEntry> enrichedEntries;

    public ChatListEntryWithData(@NonNull T data, @NonNull HistoryEntry entry,
                                 @Nullable String categoryName, @Nullable MediaType type,
                                 @Nullable List<HistoryEntry> enrichedEntries) {
        super(entry.getURI(),
                entry.getHistoryId(),
                entry.isGC(),
                entry.getHistoryPosition(),
                entry.getHistoryTimestamp(),
                0,
                0,
                categoryName,
                type);

        this.data = data;
        // A null list becomes the immutable empty list, so callers of getEnrichedEntries get an
        // empty list rather than null unless the public field is reassigned.
        if (enrichedEntries == null) {
            this.enrichedEntries = Collections.emptyList();
        } else {
            this.enrichedEntries = enrichedEntries;
        }
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public List<HistoryEntry> getEnrichedEntries() {
        return enrichedEntries;
    }
}
