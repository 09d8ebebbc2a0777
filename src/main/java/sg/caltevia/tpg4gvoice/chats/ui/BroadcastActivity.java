package sg.caltevia.tpg4gvoice.chats.ui;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseChatFragment;
import unnamed.GroupChatFragment2;

public class BroadcastActivity extends BaseChatActivity {

    @Override
    public BaseChatFragment createFragment() {
        // Broadcast chats use GroupChatFragment2, built from the current intent's action and
        // extras.
        return GroupChatFragment2.newInstance(getIntent().getAction(), this.getIntent().getExtras());
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
