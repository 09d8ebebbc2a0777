package unnamed;

import java.util.Comparator;
import java.util.List;

public final class ChatListTask implements Runnable {
    public final ChatListManager2 manager;
    public final int kind;
    public final ConversationHistoryManager chatList;

    @Override
    public final void run() {
        // kind 0 registers the chat list and loads it. kind 1 re-sorts it. Any other value only
        // reloads conversations.
        switch (kind) {
            case 0:
                UiLog.debug("ChatListManagerImpl", "registerChatList.runnable", "chatList=" + chatList.descriptor.name);
                // The list is added before loading, so it is already registered while its
                // conversations load.
                manager.chatLists.add(chatList);
                manager.loadAllConversations(chatList);
                break;
            case 1:
                UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "chatList=" + chatList.descriptor.name);
                manager.rebuildComparator(chatList);
                // An unloaded list is not sorted or notified. Only the comparator is rebuilt for
                // it.
                if (chatList.loaded) {
                    ChatListData data = chatList.data;
                    List items = data.items;
                    Comparator comparator = data.comparator;
                    UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "start sorting...");
                    // Sorts data.items in place with the comparator that rebuildComparator just
                    // refreshed.
                    CollectionUtils2.sort(items, comparator);
                    UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "sort ended");
                    manager.notifyChatListChanged(chatList);
                }
                break;
            default:
                manager.loadAllConversations(chatList);
                break;
        }
    }

    public ChatListTask(ChatListManager2 chatListManager, ConversationHistoryManager chatList, int id) {
        this.kind = id;
        this.manager = chatListManager;
        this.chatList = chatList;
    }
}
