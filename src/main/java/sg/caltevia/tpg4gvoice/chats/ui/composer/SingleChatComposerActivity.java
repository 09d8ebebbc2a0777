/*
 * Composer activity that builds a SingleChatComposerFragment and passes it the launching intent's
 * action and extras separately rather than the intent itself.
 */
package sg.caltevia.tpg4gvoice.chats.ui.composer;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;

import unnamed.ChatComposerFragment;
import unnamed.SingleChatComposerFragment;

@SuppressWarnings("unused")
public class SingleChatComposerActivity extends BaseChatComposerActivity {

    public SingleChatComposerActivity() {
        tag = "SingleChatComposerActivity";
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public ChatComposerFragment createFragment() {
        final String action = getIntent().getAction();
        // getExtras returns null when the intent carries no extras, so setActionArguments can
        // receive a null bundle as well as a null action.
        final Bundle extras = getIntent().getExtras();

        final SingleChatComposerFragment fragment = new SingleChatComposerFragment();
        fragment.setActionArguments(action, extras);
        return fragment;
    }
}
