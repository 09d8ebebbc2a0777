/*
 * Shows the group chat details screen as one fragment filling the activity's content area. On
 * first creation the fragment is built, given the launching intent and committed at once. After
 * recreation the fragment manager restores it. The theme comes from an attribute resolved through
 * AttributeManager.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.GroupChatDetailsFragment;

public class GroupChatDetailsActivity extends BaseActivity {

    public GroupChatDetailsActivity() {
        tag = GroupChatDetailsActivity.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        GroupChatDetailsFragment fragment = (GroupChatDetailsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Back handling needs a fragment in the content area: with none, requireNonNull throws
        // NullPointerException before the default back runs.
        Objects.requireNonNull(fragment);

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new GroupChatDetailsFragment();
            fragment.handleIntent(intent);
            transaction.replace(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }
}
