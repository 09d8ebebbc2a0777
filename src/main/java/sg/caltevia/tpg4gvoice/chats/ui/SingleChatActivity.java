/*
 * Chat screen for one-to-one conversations, supplying a SingleChatFragment to BaseChatActivity. It
 * is not whitelisted during provisioning and closes itself when a request returns a group chat
 * info URI.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.app.Activity;
import android.content.Intent;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.BaseChatFragment;
import unnamed.SingleChatFragment;

public class SingleChatActivity extends BaseChatActivity {

    public SingleChatActivity() {
        tag = SingleChatActivity.class.getSimpleName();
    }

    @Override
    public BaseChatFragment createFragment() {
        // Built from the current intent, so the fragment rebuilt after onNewIntent picks up the
        // new action and extras.
        return SingleChatFragment.newInstance(getIntent().getAction(), this.getIntent().getExtras());
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public boolean isActivityWhiteListedOnProvisioning() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 21 with RESULT_OK and a group chat info URI extra finishes this chat;
        // every result still reaches the base handler below.
        if (resultCode == Activity.RESULT_OK && requestCode == 21) {
            if (data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI")) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
