/*
 * Screen for editing one scheduled message. On a fresh start it hosts a
 * ScheduleMessageEditFragment built from the launching intent, and back presses are offered to
 * that fragment before the activity handles them. isAllowed refuses the edit failed and delete
 * failed actions.
 */
package sg.caltevia.tpg4gvoice.chats.schedulemessages.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.ScheduleMessageEditFragment;

public class EditScheduledMessageActivity extends BaseActivity {
    @Override
    public boolean isAllowed(@NonNull String action) {
        return !"sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_EDIT_FAILED".equals(action)
                && !"sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_DELETE_FAILED".equals(action);
    }


    public EditScheduledMessageActivity() {
        tag = EditScheduledMessageActivity.class.getSimpleName();
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState == null) {
            // Create the detail fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment detailFragment = new ScheduleMessageEditFragment();
            detailFragment.handleIntent(intent);
            transaction.replace(android.R.id.content, detailFragment);
            // commit is asynchronous, so the fragment is attached after onCreate returns rather
            // than at once.
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        final ScheduleMessageEditFragment fragment = (ScheduleMessageEditFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A true result means the fragment consumed the back press, so the activity must not also
        // go back.
        if (fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
