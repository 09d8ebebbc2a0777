/*
 * Chat screen for group MMS conversations; it only supplies a GroupMmsChatFragment built from the
 * current intent, and BaseChatActivity does the rest.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseChatFragment;
import unnamed.GroupMmsChatFragment;

public class GroupMmsActivity extends BaseChatActivity {
    @Override
    public BaseChatFragment createFragment() {
        String intentAction = getIntent().getAction();
        Bundle intentExtras = getIntent().getExtras();
        BaseChatFragment resultFragment = new GroupMmsChatFragment();
        // Reads getIntent() on each call, so a fragment rebuilt after onNewIntent uses the new
        // action and extras.
        resultFragment.setActionArguments(intentAction, intentExtras);
        return resultFragment;
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
