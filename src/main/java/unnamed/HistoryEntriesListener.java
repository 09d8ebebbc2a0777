package unnamed;

import com.dortatra.wcl.api.HistoryAPI;

/**
 * Told by HistoryManagerImpl about the engine's history changes; listeners with a higher priority
 * are told first.
 */
public interface HistoryEntriesListener extends HistoryAPI.EventEntriesChangedCallback {

    int getPriority();
}
