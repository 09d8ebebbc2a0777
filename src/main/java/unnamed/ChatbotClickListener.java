package unnamed;

import android.view.View;

/**
 * One listener class serves two actions, chosen by kind.
 */
public final class ChatbotClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final ChatbotListAdapter target;
    public final ChatbotItem item;

    public ChatbotClickListener(ChatbotListAdapter tar, ChatbotItem item, int kind) {
        this.kind = kind;
        this.target = tar;
        this.item = item;
    }

    @Override
    public final void onClick(View cont) {
        // Kind 0 opens the chatbot. Any other kind forwards the item to the adapter's config,
        // which must be a ChatbotListHost.
        switch (this.kind) {
            case 0:
                this.target.openChatbot(this.item, false);
                return;
            default:
                {
                    BaseRecyclerAdapter adapter = this.target;
                    ChatbotItem item = this.item;
                    ((ChatbotListHost) adapter.config).handleItemClick(item);
                    return;
                }
        }
    }
}
