/*
 * Chat screen for group conversations; it supplies a GroupChatFragment to BaseChatActivity, which
 * handles placement, new intents and back navigation.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseChatFragment;
import unnamed.GroupChatFragment;

public class GroupChatActivity extends BaseChatActivity {

    public GroupChatActivity() {
        tag = GroupChatActivity.class.getSimpleName();
    }

    @Override
    public BaseChatFragment createFragment() {
        String intentAction = getIntent().getAction();
        Bundle intentExtras = getIntent().getExtras();
        BaseChatFragment resultFragment = new GroupChatFragment();
        // The fragment takes the current intent's action and extras, so after onNewIntent the
        // rebuilt fragment reflects the new intent.
        resultFragment.setActionArguments(intentAction, intentExtras);
        return resultFragment;
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
