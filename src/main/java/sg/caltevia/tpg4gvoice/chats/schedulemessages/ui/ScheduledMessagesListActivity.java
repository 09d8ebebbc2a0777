/*
 * Screen that lists scheduled messages by hosting a ScheduledMessagesFragment in the content view,
 * handing it the launching intent before it is placed.
 */
package sg.caltevia.tpg4gvoice.chats.schedulemessages.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ScheduledMessagesFragment;

public class ScheduledMessagesListActivity extends BaseActivity {
    public ScheduledMessagesListActivity() {
        tag = ScheduledMessagesListActivity.class.getSimpleName();
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the fragment from saved
        // state.
        if (savedInstanceState == null) {
            // Create the detail fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment detailFragment = new ScheduledMessagesFragment();
            detailFragment.handleIntent(intent);
            transaction.replace(android.R.id.content, detailFragment);
            // commit is asynchronous, so the fragment appears after onCreate returns.
            transaction.commit();
        }
    }
}
