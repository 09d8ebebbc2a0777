/*
 * Opens the other-information profile screen by handing its launch intent to a new
 * ProfileOtherInfoFragment and placing it in the content area, using the same profile theme. Like
 * the main profile screen, it ignores back presses while the fragment reports content.
 */
package sg.caltevia.tpg4gvoice.presence.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.BaseFragment;
import unnamed.ProfileOtherInfoFragment;

public class MyProfileOtherInformationActivity extends BaseActivity {

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(R.attr.activityThemeMyProfile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // Start the other data fragment by default
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new ProfileOtherInfoFragment();
            // The intent is passed before the commit, so the fragment has its input before it is
            // attached; on recreation this step is skipped and the restored fragment is kept.
            fragment.handleIntent(intent);
            tx.replace(
                    android.R.id.content,
                    fragment
            ).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The cast assumes whatever sits in the content area is a BaseFragment; back is ignored
        // while it reports content.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment.hasContent()) {
            return;
        }

        super.onBackPressed();
    }

}
