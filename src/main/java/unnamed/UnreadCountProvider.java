/*
 * Supplies an observable stream of the current unread count.
 */
package unnamed;

public interface UnreadCountProvider {
    @androidx.annotation.NonNull
    Observable3<Integer> getUnreadCount();
}
