package unnamed;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class ChatMessageItem extends BaseMessageItem<ChatMessageMediaBinding> {

    public static final int defaultViewType = 0;

    /**
     * All three base arguments are null here.
     */
    protected ChatMessageItem() {
        super(null, null, null);
    }
}
