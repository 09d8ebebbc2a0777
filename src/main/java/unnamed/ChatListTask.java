/*
 * Runs one chat-list operation chosen by kind. Kind 0 adds the list to the manager's registered
 * lists and fully loads it if the manager is already subscribed. Kind 1 reapplies the sort
 * strategy and, for an active list, resorts its entries and sends a data-set-changed event. Any
 * other kind only fully loads the list, and only while subscribed.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public final class ChatListTask implements Runnable {
    public final ChatListManagerImpl manager;
    /**
     * Selects the branch in run(); every value other than 0 and 1 takes the default full-load
     * branch.
     */
    public final int kind;
    public final ConversationHistoryManager chatList;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                UiLog.debug("ChatListManagerImpl", "registerChatList.runnable", "chatList=" + chatList.dataSource.name);
                manager.chatLists.add(chatList);
                // Before the subscription, subscribe() gives the registered lists their full load.
                if (manager.subscribed) {
                    manager.doFullLoad(chatList);
                }
                break;
            case 1:
                UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "chatList=" + chatList.dataSource.name);
                manager.applySortStrategy(chatList);
                if (chatList.active) {
                    ChatListIndex data = chatList.store;
                    List items = data.entries;
                    Comparator comparator = data.entryComparator;
                    UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "start sorting...");
                    // The comparator is read from the store after applySortStrategy has run, and
                    // the change event is sent only after sorting ends, so listeners see the new
                    // order.
                    CollectionUtils2.sortList(items, comparator);
                    UiLog.debug("ChatListManagerImpl", "rebuildComparator.runnable", "sort ended");
                    manager.sendDataSetChangedEvent(chatList);
                }
                break;
            default:
                if (manager.subscribed) {
                    manager.doFullLoad(chatList);
                }
                break;
        }
    }

    /**
     * The parameter order differs from the field order: the list comes before the kind id.
     */
    public ChatListTask(ChatListManagerImpl chatListManager, ConversationHistoryManager chatList, int id) {
        this.kind = id;
        this.manager = chatListManager;
        this.chatList = chatList;
    }
}
