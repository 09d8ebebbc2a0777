package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import java.util.Collections;
import java.util.List;

public class EnrichedHistoryEntry<T> extends HistoryEntryData<T> {
	public List<HistoryEntry> enrichedEntries;
	public T data;
	
	public EnrichedHistoryEntry(@NonNull HistoryEntry historyEntry, @NonNull T data) {
		super(historyEntry, data);
		this.data = data;
		// A null list from the history entry becomes an empty immutable list. This keeps
		// getEnrichedEntries non-null unless the public field is reassigned.
		this.enrichedEntries = historyEntry.getEnrichedEntries() == null ? Collections.emptyList() : historyEntry.getEnrichedEntries();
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
