package unnamed;

/**
 * Told on the main thread when the unread counters change (UnreadCounterManagerImpl.listeners).
 */
public interface UnreadCountListener {

    void updateUnreadBadges(boolean hasUnreadMessages, boolean hasUnreadChats, boolean animate);
}
