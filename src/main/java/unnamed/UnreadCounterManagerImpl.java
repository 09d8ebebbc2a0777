package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.control.ControlListener;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * The unread counters of the chats: unread messages per conversation, their total, the number of
 * conversations with unread messages and the missed calls; listeners (the chat list) are told when
 * they change. Filled from the chat list once COMLib is initialized, then kept current from the
 * history's unread count events.
 */
public class UnreadCounterManagerImpl implements ControlListener, HistoryAPI.EventURIUnreadCountCallback {

    public final Set<UnreadCountListener> listeners = CollectionUtils2.newConcurrentSet();
    public final Map<ConversationId, Integer> unreadByConversation = new ConcurrentHashMap<>();
    /** Total of unread messages. */
    public int unreadCount;
    /** Conversations with unread messages. */
    public int unreadChatsCount;
    /** Missed calls not seen yet. */
    public int callsCounter;
    /** The unread state the last refresh was made for. */
    public int unreadState;

    public UnreadCounterManagerImpl() {
        ControlManagerImpl controlManager = (ControlManagerImpl) ControlManager.getInstance();
        if (controlManager.isComLibInitialized()) {
            registerListeners();
        } else if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this);
        }
    }

    @Override
    public void onControlEvent(@NonNull ControlManagerImpl.ComLibState state) {
        if (((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()) {
            WmcTask.Builder builder = new WmcTask.Builder("UnreadCounterManagerImpl".concat(".onCOMLibInitialized"));
            TaskLauncher.submitTask("UnreadCounterManagerImpl", ".internal", builder);
            builder.setRunnable(new ControlTask(this, 1));
            ThreadManager.execute(builder.build());
        }
    }

    /** Subscribes to the unread count events and loads the chat list to fill the counters. */
    public void registerListeners() {
        HistoryAPI history = COMLibApp.comLibCoreInstance().apis().history();
        history.subscribeEventURIUnreadCount(this);
        history.loadChatList(new CallbackDispatcher2(this), new HistoryFilter());
    }

    @Override
    public void onEventURIUnreadCount(URI uri, int unreadCount) {
        WmcTask.Builder builder = new WmcTask.Builder("UnreadCounterManagerImpl".concat(".onEventURIUnreadCount"));
        TaskLauncher.submitTask("UnreadCounterManagerImpl", ".internal", builder);
        builder.setRunnable(new UnreadCountUpdate(this, uri, unreadCount));
        ThreadManager.execute(builder.build());
    }

    /** Reads the unread count of one conversation from the history. */
    public void updateChatCountForUri(@NonNull URI uri) {
        int count = COMLibApp.comLibCoreInstance().apis().history().getURIUnreadCount(uri);
        setChatCount(uri, count);
    }

    public void setChatCount(@NonNull URI uri, int count) {
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        if (count > 0) {
            unreadByConversation.put(conversationId, count);
        } else {
            unreadByConversation.remove(conversationId);
        }
    }

    /** Reads the missed calls counter (call entries, type 8) from the history. */
    public void updateCallsCounter() {
        callsCounter = COMLibApp.comLibCoreInstance().apis().history().getEntryTypeUnreadCounter(8);
    }

    /** Recomputes the totals; true when they changed. */
    public boolean recountKnownAndJunkUris() {
        int total = 0;
        for (Integer count : unreadByConversation.values()) {
            total += count;
        }
        int chats = unreadByConversation.size();
        boolean changed = total != unreadCount || chats != unreadChatsCount;
        unreadCount = total;
        unreadChatsCount = chats;
        return changed;
    }

    public int getUnreadChatsCount() {
        return unreadChatsCount;
    }

    public boolean shouldRefresh() {
        return true;
    }

    public void refreshUnread(boolean notify, boolean animate) {
        if (recountKnownAndJunkUris() || notify) {
            sendUnreadEvent(notify, animate);
        }
    }

    /** Tells the listeners, on the main thread, whether there are unread messages and chats. */
    public void sendUnreadEvent(boolean notify, boolean animate) {
        final boolean hasUnreadMessages = unreadCount > 0;
        final boolean hasUnreadChats = unreadChatsCount > 0;
        new Handler(Looper.getMainLooper()).post(new UnreadBadgesUpdate(this, hasUnreadMessages, hasUnreadChats, animate));
    }

    public void configureUnreadCountChanged(boolean notify, boolean animate) {
        sendUnreadEvent(notify, animate);
    }

    public void updateBadge(boolean notify, boolean animate) {
        sendUnreadEvent(notify, animate);
    }

    /** One conversation's new unread count (history event), then the totals and the listeners. */
    public static final class UnreadCountUpdate implements Runnable {
        public final UnreadCounterManagerImpl manager;
        public final URI uri;
        public final int count;

        public UnreadCountUpdate(UnreadCounterManagerImpl manager, URI uri, int count) {
            this.manager = manager;
            this.uri = uri;
            this.count = count;
        }

        @Override
        public void run() {
            manager.setChatCount(uri, count);
            if (manager.recountKnownAndJunkUris()) {
                manager.sendUnreadEvent(true, true);
            }
        }
    }

    /** Delivers the unread state to the listeners on the main thread. */
    public static final class UnreadBadgesUpdate implements Runnable {
        public final UnreadCounterManagerImpl manager;
        public final boolean hasUnreadMessages;
        public final boolean hasUnreadChats;
        public final boolean animate;

        public UnreadBadgesUpdate(UnreadCounterManagerImpl manager, boolean hasUnreadMessages, boolean hasUnreadChats,
                                  boolean animate) {
            this.manager = manager;
            this.hasUnreadMessages = hasUnreadMessages;
            this.hasUnreadChats = hasUnreadChats;
            this.animate = animate;
        }

        @Override
        public void run() {
            for (UnreadCountListener listener : manager.listeners) {
                listener.updateUnreadBadges(hasUnreadMessages, hasUnreadChats, animate);
            }
        }
    }
}
