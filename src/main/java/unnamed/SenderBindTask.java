/*
 * Runnable that binds a group chat entry's sender later. It captures the list item, the binding
 * and two strings, and run passes them to handler.bindSenderWithText for every value of kind.
 */
package unnamed;

public final class SenderBindTask implements Runnable {
    public final int kind;
    public final GroupChatListItem handler;
    public final ChatListEntryGroupChatBinding target;
    public final String first;
    public final String second;

    public SenderBindTask(GroupChatListItem adapter, ChatListEntryGroupChatBinding target, String a, String b, int kind) {
        this.kind = kind;
        this.handler = adapter;
        this.target = target;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                handler.bindSenderWithText(target, first, second);
                return;
            default:
                handler.bindSenderWithText(target, first, second);
                return;
        }
    }
}
