package unnamed;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the call details entry of a call's history entry: a call that carries enriched entries
 * (its call composer, post-call note or shared modules) gets the enriched entry, any other call
 * the plain one.
 */
public final class HistoryEntryWrapper {

    public static CallDetailEntry wrap(HistoryEntryData<Call> entry, BaseFragment fragment) {
        List<HistoryEntry> enriched = entry.getEnrichedEntries();
        if (enriched == null || enriched.isEmpty()) {
            return new CallDetailEntry(entry, fragment);
        }
        return new CallDetailEnrichCallEntry(entry, new ArrayList<>(enriched), fragment);
    }
}
