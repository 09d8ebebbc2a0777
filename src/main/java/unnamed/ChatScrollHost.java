package unnamed;

/**
 * A screen that holds a chat's message list: DispatchRunnable3 (kind 1) shows the list's
 * scrollbar only while it is away from the bottom.
 */
public interface ChatScrollHost {

    BaseChatFragment getListFragment();
}
