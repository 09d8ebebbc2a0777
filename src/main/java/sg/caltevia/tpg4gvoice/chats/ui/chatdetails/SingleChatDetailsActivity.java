/*
 * Shows the one to one chat details screen as a single fragment in the activity's content area.
 * The fragment is built and handed the launching intent only on first creation, and committed
 * synchronously so it is attached before onCreate returns; back presses go to that fragment rather
 * than the activity.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.SingleChatDetailsFragment;

/**
 * Details and settings activity for single one to one chats
 */
public class SingleChatDetailsActivity extends BaseActivity {

    public SingleChatDetailsActivity() {
        tag = SingleChatDetailsActivity.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        SingleChatDetailsFragment fragment = (SingleChatDetailsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // With the fragment present, it alone handles back and the activity's default back is
        // skipped; only an empty content area falls through to it.
        if (fragment != null) {
            fragment.onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new SingleChatDetailsFragment();
            fragment.handleIntent(intent);
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
