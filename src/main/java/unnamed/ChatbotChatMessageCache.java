/*
 * Keeps shared, size-bounded caches of parsed chatbot content: suggestion lists keyed by message
 * id, general cards keyed by the JSON text's hash, and file transfer info keyed by history entry
 * id. getGeneralCard and getSuggestions parse on a miss and store the result before returning it.
 * getChatbotFileTransfer returns null on a miss and schedules a background load instead. The
 * singleton joins the control listeners when built and subscribes to file transfer change events
 * once the communication library is initialized. Each change event is passed to a background task,
 * and listeners register the entry ids they follow through addFileTransferListener.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

public final class ChatbotChatMessageCache implements ConversationAPI.EventFileTransferChangedCallback, ControlListener {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread can't
     * see a reference to a half-built cache.
     */
    public static volatile ChatbotChatMessageCache instance;

    @NonNull
    public final NullValueLruCache<Integer, ItemListHolder> chatbotMessageCache = new NullValueLruCache<>(50);

    @NonNull
    public final NullValueLruCache<Integer, ItemListState> generalCardCache = new NullValueLruCache<>(50);

    @NonNull
    private final NullValueLruCache<Integer, String> generalCardJsonCache = new NullValueLruCache<>(50);

    @NonNull
    public final NullValueLruCache<Integer, FileTransferInfo> fileTransferCache = new NullValueLruCache<>(50);

    @NonNull
    public final Map<FileTransferListener, Set<Integer>> entryListeners = new ConcurrentHashMap<>();

    public interface FileTransferListener {
        @WorkerThread
        void onFileTransferChanged(@NonNull FileTransferInfo info);
    }

    /**
     * The contains check keeps repeated construction from adding this object twice. If the library
     * is already initialized it subscribes at once; otherwise onControlEvent waits for
     * initialization. A LogDelegate is installed only when AppServiceHolder has no instance yet.
     */
    public ChatbotChatMessageCache() {
        ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        if (!control.listeners.contains(this)) {
            control.listeners.add(this);
        }

        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            subscribeFileTransferEvents();
        }

        if (AppServiceHolder.getInstance() == null) {
            AppServiceHolder.setInstance(new LogDelegate());
        }
    }

    @NonNull
    public static ChatbotChatMessageCache getInstance() {
        // Double-checked locking: the unlocked check avoids synchronizing once the instance
        // exists, and the second check inside the lock stops two racing threads from each building
        // an instance.
        if (instance == null) {
            synchronized (ChatbotChatMessageCache.class) {
                if (instance == null) {
                    instance = new ChatbotChatMessageCache();
                }
            }
        }
        return instance;
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        // The state argument is never read; the only question is whether the library reports
        // itself initialized. Until it does, events are dropped.
        if (!((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            return;
        }

        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatMessageCache" + ".onStateChanged");
        builder.duplicatedPolicy = 1;
        builder.setRunnable(new SwitchRunnable(this));
        ThreadManager.execute(builder.build());
    }

    @WorkerThread
    public final void subscribeFileTransferEvents() {
        final ControlManagerImpl control = (ControlManagerImpl) ControlManager.getInstance();
        // Leaves the control listener list before subscribing, so later control events stop
        // scheduling the state task.
        if (control.listeners.contains(this)) {
            control.listeners.remove(this);
        }

        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this);
    }

    @Nullable
    public FileTransferInfo getChatbotFileTransfer(@NonNull HistoryID id) {
        // A hit returns the cached info. A miss logs, queues a priority-1 load task and returns
        // null, so callers must handle null on first access for an entry.
        final int entryId = id.getEntryId();
        FileTransferInfo fileTransfer = fileTransferCache.get(entryId);
        if (fileTransfer != null) {
            return fileTransfer;
        }

        UiLog.debug("ChatbotChatMessageCache", "getChatbotFileTransfer", "Cache missed. " + id.getEntryId());
        // The task name includes the entry id, so repeated misses for one entry produce tasks with
        // identical names.
        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatMessageCache" + ".loadCurrentFileTransferContent." + id.getEntryId());
        builder.priority = 1;
        builder.duplicatedPolicy = 2;
        builder.setRunnable(new DispatchRunnable10(this, id));
        ThreadManager.execute(builder.build());
        return null;
    }

    @NonNull
    public ItemListState getGeneralCard(@NonNull String messageJson) {
        // Keyed by String.hashCode(); the JSON stored for that hash must also match before a
        // cached card is used.
        final int hashCode = messageJson.hashCode();
        ItemListState card;
        synchronized (generalCardJsonCache) {
            card = generalCardCache.get(hashCode);
            // Guards against String.hashCode collisions. For example "Aa" and "BB" both hash to
            // 2112, so a card stored for "Aa" is rejected when "BB" is requested because the
            // stored JSON differs. The method then re-parses and overwrites that slot.
            if (card != null && !messageJson.equals(generalCardJsonCache.get(hashCode))) {
                card = null;
            }
        }

        if (card == null) {
            UiLog.debug("ChatbotChatMessageCache", "getGeneralCard", "Cache missed.");
            // Parsing runs outside the lock so a slow parse doesn't block other lookups. Two
            // threads that miss on the same JSON may both parse it, and the later pair of puts
            // wins.
            card = ChatbotFactory.parseMessage(messageJson,
                    WmcApplication.instance.getString(2131886311),
                    WmcApplication.instance.getString(2131886310));
            synchronized (generalCardJsonCache) {
                generalCardCache.put(hashCode, card);
                generalCardJsonCache.put(hashCode, messageJson);
            }
        }

        return card;
    }

    @Nullable
    public List<PriorityProvider> getSuggestions(@NonNull ChatbotMessage message) {
        // TextUtils.isEmpty is true for both null and "", so a message without suggestion text
        // returns null before any cache access.
        if (TextUtils.isEmpty(message.getSuggestions())) {
            UiLog.debug("ChatbotChatMessageCache", "getSuggestions", "No suggestion found in message");
            return null;
        }

        // The key is the message id alone, so while an entry stays cached, later calls for that id
        // return the list from the first parse.
        ItemListHolder card = chatbotMessageCache.get(message.getId());
        if (card == null) {
            UiLog.debug("ChatbotChatMessageCache", "getSuggestions", "Cache missed.");
            card = ChatbotFactory.parseSuggestions(message.getSuggestions());
            chatbotMessageCache.put(message.getId(), card);
        }

        return card.getItems();
    }

    public final void notifyFileTransferUpdatedListeners(int entryId) {
        // Each notification gets its own task named after the entry id. Every one uses the same
        // strand key built from the ".events" name.
        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatMessageCache" + ".notifyFileTransferUpdatedListeners." + entryId);
        builder.priority = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatbotChatMessageCache" + ".events"));
        builder.duplicatedPolicy = 2;
        builder.setRunnable(new FileTransferChangedRunnable(this, entryId));
        ThreadManager.execute(builder.build());
    }

    public void addFileTransferListener(@NonNull HistoryID id, @NonNull FileTransferListener listener) {
        // A listener's first registration creates a concurrent set seeded with the id. Later
        // registrations add to it, and a repeated id is stored once because it is a Set.
        Set<Integer> entryStore = entryListeners.get(listener);
        if (entryStore == null) {
            entryStore = CollectionUtils2.newConcurrentSet();
            entryStore.add(id.getEntryId());
            entryListeners.put(listener, entryStore);
        } else {
            entryStore.add(id.getEntryId());
        }
    }

    @Override
    public void onEventFileTransferChanged(@NonNull FileTransferInfo info) {
        // Runs on the thread that delivers the event and only queues a priority-1 task carrying
        // the received info; the cache is updated and listeners are notified from that task.
        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatMessageCache" + ".onEventFileTransferChanged." + info.getId());
        builder.priority = 1;
        builder.setRunnable(new DispatchRunnable10(this, info));
        ThreadManager.execute(builder.build());
    }
}
