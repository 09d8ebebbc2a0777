/*
 * Composer activity that builds a GroupChatComposerFragment and hands it the whole launching
 * intent through handleIntent.
 */
package sg.caltevia.tpg4gvoice.chats.ui.composer;

import android.content.Intent;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.ChatComposerFragment;
import unnamed.GroupChatComposerFragment;

@SuppressWarnings("unused")
public class GroupChatComposerActivity extends BaseChatComposerActivity {

    public GroupChatComposerActivity() {
        tag = "GroupChatComposerActivity";
    }

    @Override
    public int getThemeOverride() {
        // Same theme attribute as SingleChatComposerActivity, looked up through AttributeManager.
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public ChatComposerFragment createFragment() {
        final Intent intent = getIntent();
        final GroupChatComposerFragment fragment = new GroupChatComposerFragment();
        fragment.handleIntent(intent);
        return fragment;
    }
}
