package unnamed;

/**
 * Supplies the unread count as an Observable3 of Integer values.
 */
public interface UnreadCountProvider {
    @NonNull2
    Observable3<Integer> getUnreadCount();
}
