/*
 * Base activity for chat screens: subclasses supply the chat fragment through createFragment, and
 * this class places it in the content view, replaces it with a fresh one on every new intent, and
 * forwards SMS app changes to it. Back presses go to the fragment first. If it does not consume
 * them, the activity navigates to its declared parent when the launch intent asks for the message
 * tab or when it is the task root, and otherwise uses the normal back behaviour.
 */
package sg.caltevia.tpg4gvoice.chats.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseChatFragment;
import unnamed.BaseFragment;
import unnamed.MediaExchangeFragment;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

/**
 * Holds BaseChatFragment
 * Furthermore, backward is processed here: depend on this activity is launched from MainActivity or some other activity
 */
public abstract class BaseChatActivity extends BaseActivity {


    /**
     * Called on a fresh start and again on each new intent; onNewIntent calls setIntent first, so
     * getIntent() then returns the new intent.
     */
    public abstract BaseChatFragment createFragment();

    @Override
    public void onSmsAppChanged() {
        BaseFragment fragment = getCurrentFragment();
        UiLog.debug(tag, "onSmsAppChanged", "fragment = " + fragment);
        if (fragment != null) {
            fragment.onSmsAppChanged();
        }
    }

    /**
     * Casts whatever fragment is in the content container to BaseFragment; gives null when the
     * container is empty.
     */
    public BaseFragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment currentFragment = (BaseFragment) fragmentManager.findFragmentById(android.R.id.content);
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled the back press itself, so no navigation
        // follows.
        if (getCurrentFragment().onBackPressed()) {
            return;
        }

        // Null when no parent activity is declared for this activity, and then only the plain back
        // behaviour below is used.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        boolean upToParentDone = false;
        if (upIntent != null) {
            // The parent is reopened with the recent tab action and the current time as a
            // timestamp extra, so each such intent carries a new value.
            if (getIntent().getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", false)) {
                upIntent.setAction("sg.caltevia.tpg4gvoice.intent.action.ACTION_GO_RECENT_TAB");
                upIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.INTENT_TIMESTAMP", System.currentTimeMillis());
                NavUtils.navigateUpTo(this, upIntent);
                upToParentDone = true;
            } else if (isTaskRoot()) {
                // This activity is NOT part of this app's task, so navigateUpTo create new task
                // by following code
                TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
                upToParentDone = true;
            }
        }

        // Reached when there is no parent, or when the message tab flag is off and this activity
        // is not the task root.
        if (!upToParentDone) {
            super.onBackPressed();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh start the fragment is placed under the activity's tag; after recreation the
        // restored fragment is kept as it is.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, createFragment(), tag).commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before createFragment below, because subclasses build the fragment from
        // getIntent().
        setIntent(intent);
        UiLog.debug(tag, "onNewIntent", StringBuilderUtils.builderOf("action:").append(getIntent().getAction()).append(". Extras: ").append(String.valueOf(getIntent().getExtras())).toString());
        BaseFragment currentFragment = getCurrentFragment();
        // Before the old chat fragment is replaced, its toolbar is collapsed and its info
        // fragment, if any, leaves edit mode.
        if (currentFragment instanceof BaseChatFragment) {
            BaseChatFragment target = (BaseChatFragment) currentFragment;
            target.collapseToolbar();
            MediaExchangeFragment mediaExchangeFragment = target.getInfoFragment();
            if (mediaExchangeFragment != null) {
                mediaExchangeFragment.exitEditMode();
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces the shown fragment on every new intent; unlike the one placed in onCreate, this
        // fragment gets no tag.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, createFragment()).commit();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
