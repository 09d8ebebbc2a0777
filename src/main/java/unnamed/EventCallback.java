/*
 * Two callbacks: one for dismissal, one receiving a GroupChatInfoWrapper.
 */
package unnamed;

public interface EventCallback {
    void onDismissed();

    void onEventReceived(GroupChatInfoWrapper groupChatInfoWrapper);
}
