/*
 * Abstract message item bound to ChatMessageBinding3 that passes null for all three
 * BaseMessageItem constructor arguments.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public abstract class ChatMessageViewHolder extends BaseMessageItem<ChatMessageBinding3> {
    public static final int DEFAULT_VIEW_TYPE = 0;

    protected ChatMessageViewHolder() {

        super(null, null, null);
    }


}
