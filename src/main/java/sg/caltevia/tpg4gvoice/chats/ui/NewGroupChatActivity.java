/*
 * Screen for starting a new group chat, hosting a NewGroupChatFragment that is handed the
 * launching intent. The fragment is added to the content view only on a fresh start, and back
 * presses use the default behaviour.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.content.Intent;
import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.NewGroupChatFragment;

public class NewGroupChatActivity extends BaseActivity {

    public NewGroupChatActivity () {
        tag = NewGroupChatActivity.class.getSimpleName();
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the restored fragment is already in place.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            BaseFragment detailFragment = new NewGroupChatFragment();
            detailFragment.handleIntent(intent);
            // commitNow attaches the fragment synchronously, so it is in the content view before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, detailFragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        NewGroupChatFragment newGroupChatFragment = (NewGroupChatFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        super.onBackPressed();
    }
}
