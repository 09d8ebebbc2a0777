/*
 * Fans the engine's history change events out to listeners kept sorted by
 * DescendingValueComparator. The constructor subscribes at once if COMLib is already initialized.
 * Otherwise it registers with the control manager, and onControlEvent runs DeferredActionRunnable2
 * as a background task once initialization is reported. loadEntries routes a chat load through
 * ChatLoadedDispatcher, and onChatsLoaded replays the loaded entries as changes.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Subscribes to the engine's history changes once COMLib is initialized and hands them to the
 * registered {@link HistoryEntriesListener}s, highest priority first; loads chats for its callers.
 */
public class HistoryManagerImpl implements ControlListener, HistoryAPI.EventEntriesChangedCallback {

    /**
     * Copy-on-write, so onEventEntriesChanged iterates a snapshot without locking while listeners
     * are added or removed.
     */
    public final List<HistoryEntriesListener> listeners = new CopyOnWriteArrayList<>();
    public EventSubscription entriesSubscription;

    public HistoryManagerImpl() {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized()) {
            onHistoryQuery();
        } else if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        UiLog.debug("HistoryManagerImpl", "onStateChanged", "State=" + state);
        // The state argument is only logged; the manager's own initialized flag decides, so events
        // before initialization do nothing.
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            WmcTask.Builder builder = new WmcTask.Builder("HistoryManagerImpl.onCOMLibInitialized");
            builder.setRunnable(new DeferredActionRunnable2(this));
            ThreadManager.execute(builder.build());
        }
    }

    /** Subscribes to the history changes of the engine (once). */
    public synchronized void onHistoryQuery() {
        // Null until the first subscription; with the method synchronized, concurrent callers
        // cannot subscribe twice.
        if (entriesSubscription == null) {
            entriesSubscription = COMLibApp.comLibCoreInstance().apis().history().subscribeEventEntriesChanged(this);
        }
    }

    public void addListener(@NonNull HistoryEntriesListener listener) {
        // The lock makes contains, add and sort one step; add and sort each copy the backing
        // array.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                listeners.sort(new DescendingValueComparator());
            }
        }
    }

    public void removeListener(@NonNull HistoryEntriesListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> changed, List<HistoryID> removed) {
        // Listeners are called in sorted order; one that throws stops delivery to those after it.
        for (HistoryEntriesListener listener : listeners) {
            listener.onEventEntriesChanged(added, changed, removed);
        }
    }

    /**
     * Loads the chat with uri; with notifyListeners the loaded entries are also handed to the
     * listeners as changed entries before the callback gets them.
     */
    public void loadEntries(@NonNull HistoryAPI.ChatLoadedCallback callback, @NonNull URI uri, @NonNull HistoryFilter filter,
                            boolean notifyListeners, boolean reverse) {
        COMLibApp.comLibCoreInstance().apis().history().loadChat(new ChatLoadedDispatcher(this, notifyListeners, callback, 0),
                uri, filter, reverse);
    }

    public void onChatsLoaded(List<HistoryEntry> entries) {
        // Added and removed are empty, so listeners get loaded entries through the same callback
        // as live changes.
        onEventEntriesChanged(Collections.<HistoryEntry>emptyList(), entries, Collections.<HistoryID>emptyList());
    }
}
