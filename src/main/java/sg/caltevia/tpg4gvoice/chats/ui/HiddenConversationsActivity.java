/*
 * Screen for hidden conversations: it sets its own layout and, on a fresh start, adds a
 * HiddenConversationsFragment, handed the launching intent, to that layout's home fragment
 * container.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;
import unnamed.HiddenConversationsFragment;

public class HiddenConversationsActivity extends BaseActivity {

    public HiddenConversationsActivity() {
        tag = HiddenConversationsActivity.class.getSimpleName();
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every creation, since the fragment lives in home_fragment_container inside this
        // layout rather than in the content view.
        setContentView(2131558511);

        // After recreation the fragment manager restores the fragment, so adding another would
        // stack a duplicate.
        if (savedInstanceState == null) {
            // Create the detail fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment detailFragment = new HiddenConversationsFragment();
            detailFragment.handleIntent(intent);
            // The container is empty on a fresh start, so add places the only fragment; commitNow
            // attaches it before onCreate returns.
            transaction.add(R.id.home_fragment_container, detailFragment).commitNow();
        }
    }
}
