/*
 * Holds listener and observer collections in concurrent containers: two copy-on-write lists, one
 * more list, and a concurrent map of listener lists keyed by URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseRegistry implements HistoryStore {

    public List<BaseListener> listeners = new CopyOnWriteArrayList<>();
    public Map<URI, List<UriProgressListener>> sessionsByUri = new ConcurrentHashMap<>();
    public List<ConversationInfo> observers = new CopyOnWriteArrayList<>();

    /**
     * Swaps in immutable empty collections instead of clearing, so once this runs, adding to any
     * of the three fields throws UnsupportedOperationException.
     */
    public void clearAll() {
        listeners = Collections.emptyList();
        sessionsByUri = Collections.emptyMap();
        observers = Collections.emptyList();
    }
}
