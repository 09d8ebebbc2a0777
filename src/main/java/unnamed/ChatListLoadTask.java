/*
 * Runnable that carries one chat-list range request and, when run, either answers the listener at
 * once with the controller's entries or parks the request on the controller until initialization
 * finishes.
 */
package unnamed;

/**
 * Loads a range of the chat list from one of two controllers, chosen by {@link #type}.
 * While the controller is not initialized, the request is queued.
 */
public final class ChatListLoadTask implements Runnable {
	
	/**
	 * 0 marks a ContactsChatListController target and 1 a FilterChatListController; the
	 * constructor that is used decides which, and run() casts target to match.
	 */
	public final int type;
	public final Object target;
	public final int start;
	public final int count;
	public final ChatListLoadedListener listener;
	
	public ChatListLoadTask(ContactsChatListController target, int start,
					 int count, ChatListLoadedListener listener) {
		this.type = 0;
		this.target = target;
		this.start = start;
		this.count = count;
		this.listener = listener;
	}
	
	public ChatListLoadTask(FilterChatListController target, int start,
					 int count, ChatListLoadedListener listener) {
		this.type = 1;
		this.target = target;
		this.start = start;
		this.count = count;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		switch (type) {
			case 0: {
				ContactsChatListController controller = (ContactsChatListController) target;
				// With no listener on the controller, the request is dropped and the task's own
				// listener is never called.
				if (controller.listener != null) {
					if (!controller.initialized) {
						// Queued as an IndexedItem with the same start, count and listener.
						controller.pendingRequests.add(new IndexedItem(start, count, listener));
					} else {
						listener.onChatListLoaded(controller.queryEntries(start, count));
					}
				}
				break;
			}
			
			// Covers type 1, the only other value the constructors set.
			default: {
				FilterChatListController controller = (FilterChatListController) target;
				if (controller.listener != null) {
					if (!controller.initialized) {
						controller.pendingLoads.add(new IndexedItem(start, count, listener));
					} else {
						listener.onChatListLoaded(controller.sliceEntries(start, count));
					}
				}
				break;
			}
		}
	}
}
