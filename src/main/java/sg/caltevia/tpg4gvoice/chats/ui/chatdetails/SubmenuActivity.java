/*
 * Shows a conversation submenu as one fragment in the activity's content area, following the chat
 * details screens: the fragment is created only when no saved state exists, receives the launching
 * intent, and back presses use the default activity handling.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ConversationSubmenuFragment;

public class SubmenuActivity extends BaseActivity {

    public SubmenuActivity() {
        tag = SubmenuActivity.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        ConversationSubmenuFragment fragment = (ConversationSubmenuFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle means the fragment manager restores the earlier fragment itself, so
        // building one here would replace it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new ConversationSubmenuFragment();
            fragment.handleIntent(intent);
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
