/*
 * Handles a click on a chatbot list row, with the kind set at construction choosing the action.
 * Kind 0 opens the chatbot chat for the item, passing false. Any other kind hands the item to the
 * adapter's config, which must be an ActionModeListFragment or the cast fails.
 */
package unnamed;

import android.view.View;

public final class ChatbotClickListener implements android.view.View.OnClickListener {

    public final int kind;
    public final ChatbotListAdapter target;
    public final StickerMessageItem item;

    public ChatbotClickListener(ChatbotListAdapter tar, StickerMessageItem item, int kind) {
        this.kind = kind;
        this.target = tar;
        this.item = item;
    }

    @Override
    public final void onClick(View cont) {
        switch (this.kind) {
            case 0:
                this.target.openChatbotChat(this.item, false);
                return;
            default:
                {
                    BaseItemAdapter adapter = this.target;
                    StickerMessageItem item = this.item;
                    ((ActionModeListFragment) adapter.config).onItemSelected(item);
                    return;
                }
        }
    }
}
