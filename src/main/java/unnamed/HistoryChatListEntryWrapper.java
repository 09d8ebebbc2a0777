/*
 * Wraps a history entry together with caller-supplied data and context objects. The entry's URI,
 * history id, group flag, position and timestamp go to the base class, and the getters return the
 * stored data, context and enriched entries.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;

import java.util.Collections;
import java.util.List;

/**
 * Concrete implementation of HistoryChatListEntryContextData
 */
public class HistoryChatListEntryWrapper<T, U> extends HistoryChatListEntryContextData<T, U> {

  public U context;

  public T data;

  public List<HistoryEntry> enrichedEntries;

  public HistoryChatListEntryWrapper(@NonNull T data, @NonNull U context, @NonNull HistoryEntry entry,
      @Nullable String remoteContactData, @Nullable MediaType mediaType, @Nullable List<HistoryEntry> enrichedEntries) {
    super(entry.getURI(), entry.getHistoryId(), entry.isGC(), entry.getHistoryPosition(), entry.getHistoryTimestamp(),
        0, 0, remoteContactData, mediaType);
    this.context = context;
    this.data = data;
    // Use the shared empty list to avoid unnecessary memory allocations
    if (enrichedEntries == null) {
      // A null argument yields an immutable empty list, so code receiving it from
      // getEnrichedEntries cannot add to it.
      this.enrichedEntries = Collections.emptyList();
    } else {
      // A non-null list is stored by reference, so later changes the caller makes to it show
      // through getEnrichedEntries.
      this.enrichedEntries = enrichedEntries;
    }
  }

  @Override
  public U getContext() {
    return context;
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
