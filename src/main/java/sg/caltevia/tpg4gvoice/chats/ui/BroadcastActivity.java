package sg.caltevia.tpg4gvoice.chats.ui;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseChatFragment;
import unnamed.BroadcastChatFragment;

public class BroadcastActivity extends BaseChatActivity {

    @Override
    public BaseChatFragment createFragment() {
        // Broadcast chats use BroadcastChatFragment, built from the current intent's action and
        // extras.
        return BroadcastChatFragment.newInstance(getIntent().getAction(), this.getIntent().getExtras());
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
