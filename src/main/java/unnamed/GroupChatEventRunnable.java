/*
 * Runnable that applies one updated group chat message to every active conversation list of a
 * ChatListManagerImpl. For each list whose entry changed, it sends an entries-changed event
 * holding that single entry. Both event types run the same update and notify steps and differ only
 * in the method name written to the debug log.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;

import java.util.Collections;

public final class GroupChatEventRunnable implements Runnable {
    public final ChatListManagerImpl manager;
    public final int eventType;
    public final GroupChatMessage message;

    @Override
    public final void run() {
        /*
         * eventType :
         *
         * 0 : onEventMessageUpdated
         * 그 외 : onEventGroupChatMessageUpdated
         */
        switch (this.eventType) {
            case 0:
            {
                final ChatListManagerImpl manager = this.manager;
                final GroupChatMessage message = this.message;
                for (final ConversationHistoryManager conversationHistoryManager : manager.chatLists) {
                    // Inactive lists are skipped entirely, so they get neither an update nor an
                    // event.
                    if (!conversationHistoryManager.active) {
                        continue;
                    }
                    UiLog.debug("ChatListManagerImpl", "onEventMessageUpdated.runnable", "chatList=" + conversationHistoryManager.dataSource.name + " | processing onEventMessageUpdated event...");

                    final OptionalPair updatedEntry = ChatListProcessor.updateMessageHistoryEntryData(conversationHistoryManager, message);
                    // A null result means this list produced no changed entry, so no event is sent
                    // for it.
                    if (updatedEntry == null) {
                        continue;
                    }
                    // Each changed list gets its own event holding exactly one entry, rather than
                    // one combined event for all lists.
                    manager.sendEntriesChangedEvent(conversationHistoryManager, Collections.singletonList(updatedEntry));
                }
                return;
            } // case
            default:
            {
                final ChatListManagerImpl manager = this.manager;
                final GroupChatMessage message = this.message;
                for (ConversationHistoryManager conversationHistoryManager : manager.chatLists) {
                    if (!conversationHistoryManager.active) {
                        continue;
                    }
                    UiLog.debug("ChatListManagerImpl", "onEventGroupChatMessageUpdated.runnable", "chatList=" + conversationHistoryManager.dataSource.name + " | processing onEventGroupChatMessageUpdated event...");
                    final OptionalPair updatedEntry = ChatListProcessor.updateMessageHistoryEntryData(conversationHistoryManager, message);
                    if (updatedEntry == null) {
                        continue;
                    }
                    manager.sendEntriesChangedEvent(conversationHistoryManager, Collections.singletonList(updatedEntry));
                }
                return;
            } // default
        } // switch
    }

    /**
     * 클래스 생성자
     */
    public GroupChatEventRunnable(final ChatListManagerImpl manager, final GroupChatMessage message, final int n) {
        // n selects the log label used by run. Any value other than 0 takes the default branch.
        this.eventType = n;
        this.manager = manager;
        this.message = message;
    }
}
